package free.mp3downloader.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Shows the song list for one genre. The genre name arrives in the "_genres" intent extra and is
 * also used as the action bar title.
 */
public class GenresListPager_1 extends SherlockFragmentActivity{
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment);

        AdBanner.addAdBanner(this);
        
        // The launching intent must carry extras. Without them getExtras() returns null and this
        // line throws.
        String title=getIntent().getExtras().getString("_genres");
        
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);  
        Drawable bg=this.getResources().getDrawable(R.drawable.action_bar_bg);
        getSupportActionBar().setBackgroundDrawable(bg);   
        // The fragment is added only on first creation, because after a recreation the fragment
        // manager restores the existing one. Adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment sf = SongListFragment.newInstance( title);
            getSupportFragmentManager().beginTransaction()
                .add(R.id.main_fragment, sf)
                .commit();
        }

	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        } 
        return super.onOptionsItemSelected(item);
    }

}

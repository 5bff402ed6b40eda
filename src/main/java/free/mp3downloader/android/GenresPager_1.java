package free.mp3downloader.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Hosts the genre list fragment under the fixed title "Genres".
 */
public class GenresPager_1 extends SherlockFragmentActivity{
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment);

        AdBanner.addAdBanner(this);
        
        getSupportActionBar().setTitle("Genres");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);  
        Drawable bg=this.getResources().getDrawable(R.drawable.abs__ab_transparent_dark_holo);
        getSupportActionBar().setBackgroundDrawable(bg);   
        // The fragment is added only on first creation, since the restored state already holds it.
        // Adding it every time would duplicate it.
        if (savedInstanceState == null) {
            Fragment sf = GenresFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                .add(R.id.main_fragment, sf)
                .commit();
        }

	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow just finishes, returning to whichever screen started this one.
            case android.R.id.home:
                finish();
                break;
        } 
        return super.onOptionsItemSelected(item);
    }

}

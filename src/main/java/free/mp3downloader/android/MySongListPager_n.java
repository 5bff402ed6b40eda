/*
 * Hosts the song-list fragment in the shared main fragment layout, with an ad banner and an action
 * bar titled "Song List" whose up button closes the screen.
 */
package free.mp3downloader.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class MySongListPager_n extends SherlockFragmentActivity {

	/**
	 * Assigned only when the activity is created without saved state; after recreation it stays
	 * null while the restored fragment is still shown.
	 */
	private Fragment songFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment);
		getSupportActionBar().setTitle("Song List");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		AdBanner.addAdBanner(this);
		
		Drawable bg = this.getResources().getDrawable(
				R.drawable.action_bar_bg);
		getSupportActionBar().setBackgroundDrawable(bg);
		// Without this guard a restore would add a second song fragment on top of the one the
		// fragment manager brings back.
		if (savedInstanceState == null) {
			songFragment = MySongsFragment.newInstance();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_fragment, songFragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) 
		{
		// Up finishes the activity. The superclass is still called for all items, and its result
		// is what this method returns.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}

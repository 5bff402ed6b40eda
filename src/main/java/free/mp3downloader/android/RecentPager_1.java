/*
 * Shows the play history: a HistoryFragment inside main_fragment, under a transparent action bar
 * titled "All Played" and above an ad banner. The home button closes the screen.
 */
package free.mp3downloader.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class RecentPager_1 extends SherlockFragmentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment);
		AdBanner.addAdBanner(this);
		
		getSupportActionBar().setTitle("All Played");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		Drawable bg=getResources().getDrawable(R.drawable.abs__ab_transparent_dark_holo);
		getSupportActionBar().setBackgroundDrawable(bg);
		// Adds the fragment only on a fresh start, because after recreation the fragment manager
		// restores it and adding again would duplicate it.
		if (savedInstanceState == null) {
			final HistoryFragment fragment = HistoryFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, fragment).commit();
		}
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Home (up) finishes the activity; the superclass still handles the item afterwards.
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}

/*
 * Adds an ad banner, styles the action bar and places the downloaded-songs fragment; the up arrow
 * closes the activity.
 */
package free.mp3downloader.android;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Holds the downloaded songs list under an action bar with an up arrow.
 */
public class MydownloadPager_1 extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment);
		AdBanner.addAdBanner(this);

		getSupportActionBar().setTitle("my download");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
		// After recreation the fragment manager restores the fragment itself, so adding again
		// would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_fragment, DownloadedSongsFragment.newInstance()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home finishes, then still passes to super for the return value.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}

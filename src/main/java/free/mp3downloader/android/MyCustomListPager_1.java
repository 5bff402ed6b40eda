/*
 * Shows the songs of one named custom list in the main fragment container, with an ad banner and a
 * transparent action bar titled with that name. The list name comes from the launching intent and
 * is normalized before it is handed to the songs fragment and to the scan screen. On a fresh start
 * it also attaches a view-less fragment under the tag "f1". The static fields are set again on
 * each creation, so they hold the views and fragments of the most recent instance.
 */
package free.mp3downloader.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class MyCustomListPager_1 extends SherlockFragmentActivity {

	/**
	 * Static, so it is shared by every instance of this activity and overwritten by the latest
	 * onCreate; after normalization it holds the "a"-prefixed key, not the display name.
	 */
	static String listName;
	static View mainFragmentView;
	static View emptyView;
	private static Button scanButton;
	static Handler uiHandler;
	static Fragment currentFragment;
	static Fragment mainfragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment);
		AdBanner.addAdBanner(this);

		Intent intent = getIntent();
		listName = intent.getStringExtra("listname");
		// The title is set before normalization, so the action bar shows the name exactly as
		// passed.
		getSupportActionBar().setTitle(listName);
		if (listName != null) {
			// The character class drops whitespace, tabs, line breaks and literal asterisks, then
			// adds the prefix, for example "Road Trip*" becomes "aRoadTrip".
			listName = "a" + listName.replaceAll("[\\s*\\t\\n\\r]", "");
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		Drawable bg = this.getResources().getDrawable(
				R.drawable.abs__ab_transparent_dark_holo);
		getSupportActionBar().setBackgroundDrawable(bg);
		// On recreation the fragment manager restores the fragments itself, so the static fragment
		// fields keep whatever an earlier instance stored.
		if (savedInstanceState == null) {
			mainfragment = CustomListSongsFragment.newInstance(listName);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// The fragment is added without a container, so it has no view; looking it up by tag
			// first avoids attaching a second copy.
			currentFragment = fm.findFragmentByTag("f1");

			if (currentFragment == null) {
				currentFragment = new PlaylistFragment();
				ft.add(currentFragment, "f1");
			}
			ft.add(R.id.main_fragment, mainfragment)
					.commit();
		}
		mainFragmentView = findViewById(R.id.main_fragment);
		emptyView = findViewById(R.id.ms_custom_null);
		scanButton = (Button) findViewById(R.id.ms_scanfilebutton);
		scanButton.setOnClickListener(new ScanButtonListener(this));
		uiHandler = new PagerSwitchHandler(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item id 0 opens the scan screen for this list, passing the normalized name rather than
		// the displayed one.
		case 0:
			Intent scanActivity = new Intent(MyCustomListPager_1.this,
					ScanActivity.class);
			scanActivity.putExtra("listname", listName);
			startActivity(scanActivity);
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}


}

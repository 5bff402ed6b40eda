/*
 * Hosts the artist list. onCreate sets the single-container layout, adds the ad banner, styles the
 * action bar with a fixed "Artists" title and up navigation, and on a fresh start places an
 * ArtistListFragment in main_fragment. Selecting home finishes the activity, and every item, home
 * included, is then also passed to the superclass.
 */
package free.mp3downloader.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class ArtistPager_1 extends SherlockFragmentActivity

{

	@Override

	protected void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);


		setContentView(R.layout.main_fragment);

		

		AdBanner.addAdBanner(this);


		

		getSupportActionBar().setTitle("Artists");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setDisplayUseLogoEnabled(true);

		Drawable d=getResources().getDrawable(R.drawable.n_action_bar_bg);

		getSupportActionBar().setBackgroundDrawable(d); 

		// Skips adding when savedInstanceState is non-null, because the restored fragment is already
		// attached to R.id.main_fragment. Adding again would stack a duplicate.
		if (savedInstanceState == null)

		{

			ArtistListFragment artistListFragment = ArtistListFragment.newInstance();

			getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, artistListFragment).commit();

		}

	}

	

	@Override

	public boolean onOptionsItemSelected(MenuItem item) {

	switch (item.getItemId()) {

		case android.R.id.home:

			finish();

			break;

		default:

			break;

		}

		// The return value is left to the superclass, even for home.
		return super.onOptionsItemSelected(item);

	}



}

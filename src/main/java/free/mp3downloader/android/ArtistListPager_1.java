/*
 * Shows the songs of one artist in a single-fragment screen. onCreate takes the artist name from
 * the intent's "_artists" extra, shows it as the action bar title and passes it to the
 * ArtistSongsFragment placed in main_fragment. Pressing home finishes the activity.
 */
package free.mp3downloader.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class ArtistListPager_1 extends SherlockFragmentActivity

{

	@Override

	protected void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);


		setContentView(R.layout.main_fragment);

		

		AdBanner.addAdBanner(this);


		// The launching intent must carry an extras bundle, because getExtras() is dereferenced
		// directly.
		String artistname=getIntent().getExtras().getString("_artists");

		getSupportActionBar().setTitle(artistname);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setDisplayUseLogoEnabled(true);

		Drawable d=getResources().getDrawable(R.drawable.n_action_bar_bg);

		getSupportActionBar().setBackgroundDrawable(d); 

		// This is skipped on recreation so that the restored fragment is not added twice.
		if (savedInstanceState == null)

		{

			ArtistSongsFragment artistSongsFragment = ArtistSongsFragment.newInstance(artistname);

			getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, artistSongsFragment).commit();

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

		return super.onOptionsItemSelected(item);

	}



}

/*
 * Shows the songs of one album in a single-fragment screen. onCreate reads the album name from the
 * launching intent's "_albums" extra, shows it as the action bar title and passes it to the
 * AlbumSongsFragment placed in main_fragment. Pressing home finishes the activity.
 */
package free.mp3downloader.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class AlbumsListPager_1 extends SherlockFragmentActivity

{

	@Override

	protected void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);


		setContentView(R.layout.main_fragment);

		

		AdBanner.addAdBanner(this);

		// The launching intent must carry an extras bundle, because getExtras() is dereferenced
		// directly.
		String albumname=getIntent().getExtras().getString("_albums");

		getSupportActionBar().setTitle(albumname);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setDisplayUseLogoEnabled(true);

		Drawable d=getResources().getDrawable(R.drawable.n_action_bar_bg);

		getSupportActionBar().setBackgroundDrawable(d); 

		// Only a fresh start adds the fragment, since after recreation the restored one is already
		// attached.
		if (savedInstanceState == null)

		{

			AlbumSongsFragment albumSongsFragment = AlbumSongsFragment.newInstance(albumname);

			getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, albumSongsFragment).commit();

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

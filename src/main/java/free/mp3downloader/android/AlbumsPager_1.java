/*
 * Opens the album list as a single-fragment screen with a fixed "Albums" title, an ad banner and
 * an up button. It places an AlbumListFragment in main_fragment on first creation and finishes
 * when home is pressed.
 */
package free.mp3downloader.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class AlbumsPager_1 extends SherlockFragmentActivity

{

	@Override

	protected void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);


		setContentView(R.layout.main_fragment);
		
		AdBanner.addAdBanner(this);

		

		getSupportActionBar().setTitle("Albums");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setDisplayUseLogoEnabled(true);

		Drawable d=getResources().getDrawable(R.drawable.n_action_bar_bg);

		getSupportActionBar().setBackgroundDrawable(d); 

		// A restored instance keeps its existing fragment, so a new one is added only when there
		// is no saved state.
		if (savedInstanceState == null)

		{

			AlbumListFragment albumListFragment = AlbumListFragment.newInstance();

			getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, albumListFragment).commit();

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

package free.mp3downloader.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class MyFavoritesPager_1 extends SherlockFragmentActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment);
		AdBanner.addAdBanner(this);
		
		getSupportActionBar().setTitle("My Favorites");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		Drawable bg = this.getResources().getDrawable(
				R.drawable.n_action_bar_bg);
		getSupportActionBar().setBackgroundDrawable(bg);
		// Only a fresh start adds the fragment; after a configuration change the fragment manager
		// restores the existing one, so no duplicate is stacked in the container.
		if (savedInstanceState == null) {
			Fragment mainfragment = FavoritesFragment.newInstance();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_fragment, mainfragment).commit();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) 
		{
			// The up button closes this screen. Every item, handled or not, still reaches the
			// superclass, whose result is returned.
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}

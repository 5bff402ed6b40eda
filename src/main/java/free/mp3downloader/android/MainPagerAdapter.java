/*
 * Supplies the six top-level pages as indexes 0 to 5: songs, artists, albums, genres, history and
 * downloads, in that order. getCount and the switch in getItem must stay in step, because an index
 * outside 0 to 5 yields null.
 */
package free.mp3downloader.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		// Must equal the number of cases in getItem.
		return 6;
	}

	/**
	 * Indexes 0 to 5 each build a fragment. FragmentStatePagerAdapter may call this again for a
	 * page whose fragment it released.
	 */
	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		switch (i) {
		case 0:
			fragment = new SongsPagerFragment();
			break;
		case 1:
			fragment = ArtistListFragment.newInstance();
			break;
		case 2:
			fragment = AlbumListFragment.newInstance();
			break;
		case 3:
			fragment = GenresFragment.newInstance();
			break;
		case 4:
			fragment = HistoryFragment.newInstance();
			break;
		case 5:
			fragment = DownloadedFragment.newInstance();
			break;
		}
		return fragment;
	}

}

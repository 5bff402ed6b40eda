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
		return 6;
	}

	/**
	 * Only indexes 1 to 5 build a fragment, and index 0 returns null. FragmentStatePagerAdapter
	 * may call this again for a page whose fragment it released.
	 */
	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		switch (i) {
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

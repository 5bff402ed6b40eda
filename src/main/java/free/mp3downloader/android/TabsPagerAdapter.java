/*
 * Gives the pager a fixed count of two and builds a new fragment each time a page is asked for.
 */
package free.mp3downloader.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * DownloadPager0's pages: 0 the downloaded songs, 1 the download tasks.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int i) {
		if (i == 0) {
			return DownloadedSongsFragment.newInstance();
		}
		// Any index other than 0 lands here, not only 1.
		return new DownloadTaskFragment();
	}
}

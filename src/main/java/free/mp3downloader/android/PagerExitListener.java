/*
 * A dialog button handler that finishes the Main_TabPager activity when its button is pressed.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class PagerExitListener implements DialogInterface.OnClickListener
{
	final Main_TabPager pager;
	
	PagerExitListener(Main_TabPager tabPager) {
		pager = tabPager;
	}

	public void onClick(DialogInterface dialog, int which) {
		pager.finish();
	}
}

/*
 * A Cancel handler with no body for a Main_TabPager dialog, so the pager stays open.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class PagerCancelListener implements DialogInterface.OnClickListener
{
	final Main_TabPager pager;
	
	PagerCancelListener(Main_TabPager tabPager) {
		pager = tabPager;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

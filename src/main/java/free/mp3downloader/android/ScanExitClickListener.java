/*
 * On a view click, releases MainActivity1_scan's file manager first and then finishes that
 * activity.
 */
package free.mp3downloader.android;

import android.view.View;

class ScanExitClickListener implements View.OnClickListener
{
	final MainActivity1_scan activity;
	
	ScanExitClickListener(MainActivity1_scan scanActivity) {
		activity = scanActivity;
	}

	public void onClick(View view) {
		activity.fileManager.release();
		activity.finish();
	}
}

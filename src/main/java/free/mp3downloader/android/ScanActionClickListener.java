/*
 * Forwards a view click to MainActivity1_scan so that it shows its new-folder dialog.
 */
package free.mp3downloader.android;

import android.view.View;

class ScanActionClickListener implements View.OnClickListener
{
	final MainActivity1_scan activity;
	
	ScanActionClickListener(MainActivity1_scan scanActivity) {
		activity = scanActivity;
	}

	public void onClick(View view) {
		activity.showNewFolderDialog();
	}
}

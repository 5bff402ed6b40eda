/*
 * A dialog button handler for MainActivity1_scan that does nothing, so only the dialog's own
 * default handling runs.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class ScanDismissListener implements DialogInterface.OnClickListener
{
	final MainActivity1_scan activity;
	
	ScanDismissListener(MainActivity1_scan scanActivity) {
		activity = scanActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

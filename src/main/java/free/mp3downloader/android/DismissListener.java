/*
 * A dialog button handler for MainActivity1 that does nothing, so only the dialog's own default
 * handling runs.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener
{
	final MainActivity1 activity;
	
	DismissListener(MainActivity1 mainActivity) {
		activity = mainActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

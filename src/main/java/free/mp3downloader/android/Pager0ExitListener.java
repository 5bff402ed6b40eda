/*
 * A dialog button handler that finishes Main_pager0. Unlike Pager0StopListener, it does not stop
 * the streaming service.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class Pager0ExitListener implements DialogInterface.OnClickListener
{
	final Main_pager0 activity;
	
	Pager0ExitListener(Main_pager0 pager) {
		activity = pager;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}

/*
 * Dismisses the exit dialog, clears the static service reference, stops streaming, finishes the
 * activity and then ends the whole process with System.exit(0).
 */
package free.mp3downloader.android;

import android.view.View;

import free.mp3downloader.android.player.service.StreamingServiceManager;

/**
 * OnClickListener for the Exit button on Exit dialog
 */

class ExitAppClickListener implements View.OnClickListener {

	final Main_pager0 activity;

	ExitAppClickListener(Main_pager0 activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.exitDialog.dismiss();
		StreamingServiceManager.service = null;
		StreamingServiceManager.stop(activity.context);
		activity.finish();
		System.exit(0);
	}
}

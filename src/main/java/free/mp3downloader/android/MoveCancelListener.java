/*
 * Closes the MoveFileManager screen on a click, without moving anything or setting a result.
 */
package free.mp3downloader.android;

import android.view.View;

class MoveCancelListener implements View.OnClickListener
{
	final MoveFileManager activity;
	
	MoveCancelListener(MoveFileManager manager) {
		activity = manager;
	}

	public void onClick(View view) {
		activity.finish();
	}
}

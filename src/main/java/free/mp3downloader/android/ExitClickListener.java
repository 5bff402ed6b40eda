/*
 * On a view click, releases MainActivity1's file manager and then finishes that activity, in that
 * order.
 */
package free.mp3downloader.android;

import android.view.View;

class ExitClickListener implements View.OnClickListener
{
	final MainActivity1 activity;

	ExitClickListener(MainActivity1 mainActivity) {
		activity = mainActivity;
	}

	public void onClick(View view) {
		activity.fileManager.release();
		activity.finish();
	}
}

package free.mp3downloader.android;

import android.view.View;

import free.mp3downloader.android.library_manager.directory.DirectoryBrowser;

class ExitClickListener implements View.OnClickListener
{
	final MainActivity1 activity;

	ExitClickListener(MainActivity1 mainActivity) {
		activity = mainActivity;
	}

	/**
	 * Releases the file manager before finishing the screen.
	 */
	public void onClick(View view) {
		DirectoryBrowser manager = activity.fileManager;
		manager.release();
		activity.finish();
	}
}

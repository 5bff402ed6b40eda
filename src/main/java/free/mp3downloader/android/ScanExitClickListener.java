package free.mp3downloader.android;

import android.view.View;

import free.mp3downloader.android.library_manager.directory.DirectoryBrowser;

class ScanExitClickListener implements View.OnClickListener
{
	final MainActivity1_scan activity;
	
	ScanExitClickListener(MainActivity1_scan scanActivity) {
		activity = scanActivity;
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

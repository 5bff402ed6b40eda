/*
 * Runnable that, when run, makes the scanner's status text invisible through the LibraryScanner it
 * was given.
 */
package free.mp3downloader.android.library_manager.download;

import android.view.View;

class HideStatus implements Runnable {
	final LibraryScanner controller;

	HideStatus(LibraryScanner controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.views.statusText.setVisibility(View.INVISIBLE);
	}
}

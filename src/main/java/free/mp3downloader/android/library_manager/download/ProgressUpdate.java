/*
 * Runnable that writes the added count as text, then removes startView from the layout with GONE
 * and shows doneView in its place.
 */
package free.mp3downloader.android.library_manager.download;

import android.view.View;

class ProgressUpdate implements Runnable {
	final LibraryScanner controller;
	final int added;

	ProgressUpdate(LibraryScanner controller, int added) {
		this.controller = controller;
		this.added = added;
	}

	@Override
	public void run() {
		controller.views.addedText.setText(added + "");
		controller.views.startView.setVisibility(View.GONE);
		controller.views.doneView.setVisibility(View.VISIBLE);
	}
}

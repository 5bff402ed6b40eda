package free.mp3downloader.android.library_manager.download;

import android.view.View;

/**
 * Writes the bare number, so 42 is shown as "42" with no percent sign. Then swaps startView for
 * doneView.
 */
class ProgressUpdate implements Runnable {
	final LibraryScanner controller;
	final int percent;

	ProgressUpdate(LibraryScanner controller, int percent) {
		this.controller = controller;
		this.percent = percent;
	}

	@Override
	public void run() {
		controller.views.percentText.setText(percent + "");
		controller.views.startView.setVisibility(View.GONE);
		controller.views.doneView.setVisibility(View.VISIBLE);
	}
}

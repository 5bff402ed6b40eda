/*
 * Runnable that, when run, sets the scanner's status text to the string given at construction.
 */
package free.mp3downloader.android.library_manager.download;

class TitleUpdate implements Runnable {
	final LibraryScanner controller;
	final String text;

	TitleUpdate(LibraryScanner controller, String text) {
		this.controller = controller;
		this.text = text;
	}

	@Override
	public void run() {
		controller.views.statusText.setText(text);
	}
}

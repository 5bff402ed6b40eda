package free.mp3downloader.android.library_manager.download;

/**
 * Captures the arguments for controller.updateRange so the call can be handed over as a Runnable.
 */
class RangeUpdate implements Runnable {
	final LibraryScanner controller;
	final Integer first;
	final Integer second;
	final String url;

	RangeUpdate(LibraryScanner controller, Integer first, Integer second, String url) {
		this.controller = controller;
		this.first = first;
		this.second = second;
		this.url = url;
	}

	@Override
	public void run() {
		controller.updateRange(first, second, url);
	}
}

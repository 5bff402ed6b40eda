/*
 * Runnable that holds a current and total count with a path and, when run, passes all three
 * unchanged to LibraryScanner.updateRange.
 */
package free.mp3downloader.android.library_manager.download;

class RangeUpdate implements Runnable {
	final LibraryScanner controller;
	final Integer current;
	final Integer total;
	final String path;

	RangeUpdate(LibraryScanner controller, Integer current, Integer total, String path) {
		this.controller = controller;
		this.current = current;
		this.total = total;
		this.path = path;
	}

	@Override
	public void run() {
		controller.updateRange(current, total, path);
	}
}

package free.mp3downloader.android.library_manager.download;

/**
 * Runs the scan on a worker thread and posts every UI change through controller.handler instead
 * of touching views here.
 */
class ScanTask implements Runnable {
	final LibraryScanner controller;
	final ItemViewHolder views;

	ScanTask(LibraryScanner controller, ItemViewHolder views) {
		this.controller = controller;
		this.views = views;
	}

	@Override
	public void run() {
		try {
			controller.runScan();
			// A cancelled row gets no finish update. A failure still posts the error, even when
			// the row was cancelled.
			if (views.cancelled == false) {
				controller.handler.post(new FinishUpdate(this));
			}
		} catch (Exception e) {
			controller.error = e;
			controller.handler.post(new ErrorUpdate(this));
		} finally {
			if (controller.runningTasks != null) {
				controller.runningTasks.clear();
				controller.runningTasks = null;
			}
		}
	}
}

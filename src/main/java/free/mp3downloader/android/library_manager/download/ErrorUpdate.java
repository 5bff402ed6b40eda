package free.mp3downloader.android.library_manager.download;

/**
 * Shows the exception that ScanTask stored in controller.error just before posting this.
 */
class ErrorUpdate implements	Runnable {
	final ScanTask task;

	ErrorUpdate(ScanTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.controller.showError(task.controller.error.toString());
	}
}

package free.mp3downloader.android.library_manager.download;

/**
 * Shows the exception that DownloadTask stored in controller.error just before posting this.
 */
class ErrorUpdate implements	Runnable {
	final DownloadTask task;

	ErrorUpdate(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.controller.showError(task.controller.error.toString());
	}
}

package free.mp3downloader.android.library_manager.download;

import android.view.View;

/**
 * Posted after the scan completes. Switches the row from its paused look to its finished look.
 */
class FinishUpdate implements Runnable {
	final ScanTask task;

	FinishUpdate(ScanTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.views.actionButton.setText("Finish");
		task.views.pauseView.setVisibility(View.INVISIBLE);
		task.views.finishView.setVisibility(View.VISIBLE);
	}
}

/*
 * Groups one scanner row's widgets with a cancelled flag, and the update runnables reach the row
 * through these package-private fields.
 */
package free.mp3downloader.android.library_manager.download;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds one row's views together with the cancelled flag, which ScanTask reads from its worker
 * thread.
 */
public class ItemViewHolder {
	ProgressBar progressBar;
	TextView countText;

	TextView addedText;
	TextView startView;

	public Button actionButton;

	View pauseView;
	ImageView finishView;
	TextView statusText;
	View doneView;

	public boolean cancelled;

	/**
	 * The parameters come in a different order from the fields: addedText comes before countText,
	 * and positionIcon is stored as doneView.
	 */
	public ItemViewHolder(ProgressBar progressBar, TextView addedText, TextView countText,
			TextView startView, Button actionButton, View pauseView,
			ImageView finishView, View positionIcon, TextView statusText) {
		this.progressBar = progressBar;
		this.countText = countText;
		this.addedText = addedText;
		this.startView = startView;
		this.actionButton = actionButton;
		this.pauseView = pauseView;
		this.finishView = finishView;

		// Starts false, and ScanTask posts FinishUpdate only while it is still false.
		this.cancelled = false;
		this.doneView = positionIcon;
		this.statusText = statusText;
	}

}

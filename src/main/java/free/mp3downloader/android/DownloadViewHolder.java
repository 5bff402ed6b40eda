/*
 * Holds the row's child views that DownloadTaskCursorAdapter.newView looks up once and attaches as
 * the view's tag, so bindView reads them from the tag instead of searching the layout again.
 */
package free.mp3downloader.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class DownloadViewHolder {
	final DownloadTaskCursorAdapter adapter;
	
	DownloadViewHolder(DownloadTaskCursorAdapter downloadTaskCursorAdapter) {
		adapter = downloadTaskCursorAdapter;
	}

	TextView title;
	ImageView icon;
	ProgressBar progressBar;
	ProgressBar progressBar2;
	View downloadingBlock;
	TextView errorMsg;
	TextView percent;
	TextView artist;
	TextView album;
}

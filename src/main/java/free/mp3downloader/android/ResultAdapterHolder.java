package free.mp3downloader.android;

import android.widget.TextView;

/**
 * Search result view holder caching the views of one list element.
 */
class ResultAdapterHolder {
	/**
	 * Filled once when a row is inflated, then reused for every later bind.
	 */
	TextView rowNoView;
	TextView songView;
	TextView artistView;
	TextView albumView;
	TextView sizeView;
}

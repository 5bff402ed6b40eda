package free.mp3downloader.android;

import android.widget.TextView;

/**
 * Caches a genre row's text views; the genre name goes in artistView.
 */
class GenresViewHolder {
	final GenresListAdapter adapter;

	TextView artistView;
	TextView countView;
	
	GenresViewHolder(GenresListAdapter genresListAdapter) {
		adapter = genresListAdapter;
	}
}

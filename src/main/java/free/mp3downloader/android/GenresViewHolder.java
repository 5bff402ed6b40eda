package free.mp3downloader.android;

import android.widget.TextView;

/**
 * Caches a genre row's text views; the genre name goes in genreView.
 */
class GenresViewHolder {
	final GenresListAdapter adapter;

	TextView genreView;
	TextView countView;
	
	GenresViewHolder(GenresListAdapter genresListAdapter) {
		adapter = genresListAdapter;
	}
}

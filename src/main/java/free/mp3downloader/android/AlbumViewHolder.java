package free.mp3downloader.android;

import android.widget.TextView;

// Custom Views for list item
class AlbumViewHolder {
	/**
	 * artistView shows the album name and songCountView the count. Both are cached once per row.
	 */
	TextView artistView, songCountView;
	final AlbumListAdapter adapter;

	AlbumViewHolder(AlbumListAdapter adapter) {
		this.adapter = adapter;
	}
}

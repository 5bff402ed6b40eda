package free.mp3downloader.android;

import android.widget.TextView;

// Custom Views for list item
class AlbumViewHolder {
	/**
	 * albumView shows the album name and songCountView the count. Both are cached once per row.
	 */
	TextView albumView, songCountView;
	final AlbumListAdapter adapter;

	AlbumViewHolder(AlbumListAdapter adapter) {
		this.adapter = adapter;
	}
}

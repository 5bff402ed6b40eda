/*
 * Caches a song row's five text views so that bindView can fill them without calling findViewById
 * each time. newView assigns them.
 */
package free.mp3downloader.android;

import android.widget.TextView;

// Custom Views for list item
class AlbumSongViewHolder {
	TextView titleView, albumView, artistView;
	TextView positionView;
	TextView durationView;
	final AlbumSongsAdapter adapter;

	AlbumSongViewHolder(AlbumSongsAdapter adapter) {
		this.adapter = adapter;
	}
}

package free.mp3downloader.android;

import android.widget.TextView;

// Custom Views for list item
class SongViewHolder6 {
	/**
	 * Row views are looked up once in newView and reused on every bindView.
	 */
	TextView titleView, albumView, artistView;
	TextView positionView;
	TextView durationView;
	final SongListAdapter4 adapter;

	SongViewHolder6(SongListAdapter4 adapter) {
		this.adapter = adapter;
	}
}

/*
 * Holds one song row's five text views, which SongListAdapter.newView fills and bindView reads.
 */
package free.mp3downloader.android;

import android.widget.TextView;

class SongListViewHolder {
	public SongListViewHolder(SongListAdapter adapter) {
		this.adapter = adapter;
	}

	final SongListAdapter adapter;
	TextView titleView;
	TextView artistView;
	TextView durationView;
	TextView albumView;
	TextView positionView;
}

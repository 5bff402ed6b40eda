/*
 * Holds the text views of one row view; newView fills it and stores it as the tag that bindView
 * reads back.
 */
package free.mp3downloader.android;

import android.widget.TextView;

class DownloadedSongViewHolder {

	TextView nameView, artistView, albumView, durationView;
	TextView positionView;
	
	final DownloadedSongsAdapter adapter;
	
	DownloadedSongViewHolder(DownloadedSongsAdapter adapter){
		this.adapter = adapter;
	}
	
}

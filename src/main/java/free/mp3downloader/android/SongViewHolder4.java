package free.mp3downloader.android;

import android.widget.TextView;

/**
 * Holds a row's text views, stored as the view tag by newView.
 */
class SongViewHolder4 {

	TextView nameView, artistView, albumView, durationView;
	TextView positionView;
	
	final SongListAdapter3 adapter;
	
	SongViewHolder4(SongListAdapter3 adapter){
		this.adapter = adapter;
	}
	
}

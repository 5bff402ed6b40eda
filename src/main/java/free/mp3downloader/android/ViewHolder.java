package free.mp3downloader.android;

import android.widget.TextView;

/**
 * Per-row cache of text views, stored as the row view's tag by the adapter's newView.
 */
class ViewHolder
{
	TextView artistView;
	TextView albumView;
	TextView nameView;
	TextView positionView;
	final SongListAdapter2 adapter;
	TextView timeView;
	
	ViewHolder(SongListAdapter2 songAdapter)
	{
		adapter = songAdapter;
	}
}

/*
 * A per-row cache of the five text views that CacheListAdapter fills, stored as the row view's
 * tag.
 */
package free.mp3downloader.android;

import android.widget.TextView;

class ViewHolder
{
	TextView artistView;
	TextView albumView;
	TextView nameView;
	TextView positionView;
	final CacheListAdapter adapter;
	TextView timeView;
	
	ViewHolder(CacheListAdapter songAdapter)
	{
		adapter = songAdapter;
	}
}

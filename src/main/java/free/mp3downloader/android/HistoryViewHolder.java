/*
 * Holds a history row's text views, set once in newView and read by bindView.
 */
package free.mp3downloader.android;

import android.widget.TextView;

final class HistoryViewHolder
{
	TextView title, artist, album, position, time;
	
	final HistoryCursorAdapter adapter;
	
	HistoryViewHolder(HistoryCursorAdapter adapter)
	{
		this.adapter = adapter;
	}
}

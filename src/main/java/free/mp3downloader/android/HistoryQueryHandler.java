/*
 * Receives the async history query result. When the cursor isn't null, it loads song ids,
 * refreshes column indexes and then swaps the cursor in, in that order, so bindView sees matching
 * indexes.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class HistoryQueryHandler extends AsyncQueryHandler
{
	final HistoryCursorAdapter adapter;
	
	public HistoryQueryHandler(HistoryCursorAdapter adapter, ContentResolver cr) 
	{
		super(cr);
		this.adapter = adapter;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) 
	{
		if (cursor != null) 
		{
			adapter.fragment.loadSongIds(cursor);
			adapter.updateColumnIndexes(cursor);
			adapter.changeCursor(cursor);
		}
	}
}

/*
 * Receives the result of the downloaded-songs query off the main thread and installs it in both
 * the adapter and the fragment.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class DownloadedSongsQueryHandler extends AsyncQueryHandler {
	
	final DownloadedSongsAdapter adapter;
	
	public DownloadedSongsQueryHandler(DownloadedSongsAdapter adapter, ContentResolver cr) {
		super(cr);
		this.adapter = adapter;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (cursor != null) {
			adapter.collectSongIds(cursor);
			// Column indexes are cached before changeCursor so that rows bound with the new cursor
			// read the right columns; a null result changes nothing.
			adapter.cacheColumnIndexes(cursor);
			adapter.changeCursor(cursor);
			adapter.fragment.cursor = cursor;
			adapter.fragment.dataObserver = new SongDataObserver(this);
			adapter.fragment.cursor.registerDataSetObserver(adapter.fragment.dataObserver);
		}
	}
}

/*
 * Receives finished asynchronous queries for a CacheListAdapter. It refreshes the adapter's cached
 * column indices first and then swaps in the new cursor; a null result is ignored.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class CacheQueryHandler extends AsyncQueryHandler
{
	final CacheListAdapter songAdapter;
	
	public CacheQueryHandler(CacheListAdapter adapter, ContentResolver cr) {
		super(cr);
		songAdapter = adapter;
	}
	
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (cursor != null) {
			songAdapter.loadColumnIndices(cursor);
			songAdapter.changeCursor(cursor);
		}
	}
}

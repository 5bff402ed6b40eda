/*
 * On query completion, passes the new song cursor to the fragment to load song ids, refreshes the
 * adapter's column indexes, and then swaps the cursor in. The indexes are read before
 * changeCursor, so later binds use the new cursor's columns.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class SongListQueryHandler extends AsyncQueryHandler {
	final SongListAdapter adapter;
	public SongListQueryHandler(SongListAdapter adapter, ContentResolver resolver) {
		super(resolver);
		this.adapter = adapter;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (null != cursor){
			adapter.pager.loadSongIds(cursor);
			adapter.readColumnIndexes(cursor);
			adapter.changeCursor(cursor);
		}
	}

}

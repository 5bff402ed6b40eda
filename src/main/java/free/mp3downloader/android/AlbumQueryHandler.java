/*
 * Receives the album query result and swaps it into the adapter. A null result leaves the current
 * cursor in place.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class AlbumQueryHandler extends AsyncQueryHandler {
	final AlbumListAdapter adapter;

	public AlbumQueryHandler(AlbumListAdapter adapter, ContentResolver cr) {
		super(cr);
		this.adapter = adapter;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (cursor != null) {
			// changeCursor also closes the cursor it replaces, so earlier results are not leaked.
			adapter.changeCursor(cursor);

		}
	}
}

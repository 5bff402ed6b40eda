/*
 * Delivers a finished genre query to GenresListAdapter by swapping in the new cursor, which also
 * closes the old one; a null result leaves the current cursor in place.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class GenresQueryHandler extends AsyncQueryHandler {
	final GenresListAdapter adapter;

	public GenresQueryHandler(GenresListAdapter adapter,
			ContentResolver cr) {
		super(cr);
		this.adapter = adapter;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (null != cursor) {
			adapter.changeCursor(cursor);
		}
	}

}

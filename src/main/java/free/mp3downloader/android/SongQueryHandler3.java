package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class SongQueryHandler3 extends AsyncQueryHandler
{
	final SongListAdapter2 songAdapter;
	
	public SongQueryHandler3(SongListAdapter2 adapter, ContentResolver cr) {
		super(cr);
		songAdapter = adapter;
	}
	
	/**
	 * Null results are ignored. Indices are reloaded before changeCursor so the rebind reads the
	 * new cursor's columns.
	 */
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (cursor != null) {
			songAdapter.loadColumnIndices(cursor);
			songAdapter.changeCursor(cursor);
		}
	}
}

/*
 * Delivers the album-songs query result. It hands the cursor to the owning fragment's loadSongIds,
 * refreshes the adapter's column indices and then swaps the cursor in. The indices are cached
 * before changeCursor because the rebinding that follows the swap reads them.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class AlbumSongsQueryHandler extends AsyncQueryHandler {
	final AlbumSongsAdapter adapter;

	public AlbumSongsQueryHandler(AlbumSongsAdapter adapter, ContentResolver cr) {
		super(cr);
		this.adapter = adapter;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (cursor != null) {
			adapter.owner.loadSongIds(cursor);
			adapter.cacheColumnIndices(cursor);
			adapter.changeCursor(cursor);
		}
	}
}

/*
 * Receives the favorites query result and installs it: ids first, then column indexes, then the
 * cursor, so rows never bind with indexes from an older cursor.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class FavoritesQueryHandler extends AsyncQueryHandler {
    final FavoritesCursorAdapter adapter;

    public FavoritesQueryHandler(FavoritesCursorAdapter cursorAdapter,
                             ContentResolver cr) {
        super(cr);
        adapter = cursorAdapter;
    }

    protected void onQueryComplete(int token, Object cookie, Cursor c) {
        // A null result leaves the current cursor in place; changeCursor closes the previous one.
        if (c != null) {
            this.adapter.fragment.loadIds(c);

            this.adapter.updateColumnIndexes(c);

            this.adapter.changeCursor(c);
        }
    }
}

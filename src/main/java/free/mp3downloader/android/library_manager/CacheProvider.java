/*
 * Exposes the cache table through the content-resolver interface with plain insert, query, update
 * and delete on that one table. Writes signal a change on the caller's URI. Query results are
 * registered on that same URI, so a later write through it notifies open cursors.
 */
package free.mp3downloader.android.library_manager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CacheProvider extends ContentProvider {
    private CacheDatabaseHelper dbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int r = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            r = db.delete("CacheTable", selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Zero deleted rows still notify. Only an exception, which leaves -1, skips the
        // notification.
        if (r != -1) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return r;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri r = null;
        long rowid = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            rowid = db.insert("CacheTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (rowid != -1) {
            getContext().getContentResolver().notifyChange(uri, null);
            // A new row 7 is returned as the cache base URI plus /7.
            r = Uri.parse(CacheContract.contentUri + "/" + rowid);
        }

        return r;
    }

    @Override
    public boolean onCreate() {
        // The helper opens the database lazily, on the first read or write below.
        this.dbHelper = new CacheDatabaseHelper(this, getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        try {
            // The projection argument is ignored, so every column is returned.
            cursor = dbHelper.getReadableDatabase().query("CacheTable", null, selection,
                    selectionArgs, null, null, sortOrder);
            if (cursor != null) {
                // The cursor is wrapped before the notification URI is set, and the wrapper passes
                // that call on to the real cursor.
                CursorWrapper w = new CursorWrapper(cursor);
                w.setNotificationUri(getContext().getContentResolver(), uri);
                cursor = w;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int r = -1;
        try {
            r = dbHelper.getWritableDatabase().update("CacheTable", values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Update notifies only when at least one row changed.
        if (r > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return r;
    }

}

/*
 * Serves the song library table to other components through the content-resolver interface,
 * reaching the database through its helper on each call. Insert, update and delete write the one
 * table and then signal a change on the caller's URI. Queries either return rows as stored or, for
 * the artist, album and genre paths, one row per distinct value of that column. Every operation
 * catches its own exceptions and reports failure with a sentinel: null for insert and query, -1
 * for delete and update.
 */
package free.mp3downloader.android.library_manager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import free.mp3downloader.android.search.DebugLog;

public class AllSongProvider extends ContentProvider {
    private SQLiteOpenHelper dbHelper;
    static String authority = "free.mp3downloader.android.allsongprovider";
    /**
     * Maps the artist, album and genre paths under this authority to codes 1, 2 and 3. The base
     * URI and any other path yield NO_MATCH and fall to the default branch of query.
     */
    static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(authority, "artist", 1);
        uriMatcher.addURI(authority, "album", 2);
        uriMatcher.addURI(authority, "genre", 3);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int r = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            r = db.delete("AllSongTable", selection, selectionArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A delete that removes nothing still returns 0 and notifies. Only a thrown exception
        // leaves -1 and skips the notification.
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
            rowid = db.insert("AllSongTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (rowid != -1) {
            getContext().getContentResolver().notifyChange(uri, null);
            // The returned URI appends the new row id to the contract's base URI, so row 42 gives
            // the base URI followed by /42, whatever URI the caller passed.
            r = Uri.parse(AllSongContract.contentUri + "/" + rowid);
        }

        return r;
    }

    @Override
    public boolean onCreate() {
        // The helper opens the database file only on first use, inside the calls below, so
        // creating the provider does not touch the file.
        this.dbHelper = new AllSongDatabaseHelper(this, getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                try {
                    // Groups by m_artist, so an artist with ten songs yields one row, and SQLite
                    // fills the other projected columns from one of that artist's rows.
                    cursor = dbHelper.getReadableDatabase().query("AllSongTable", projection, selection,
                            selectionArgs, "m_artist", null, sortOrder);
                    if (cursor != null) {
                        cursor.setNotificationUri(getContext().getContentResolver(),
                                uri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    cursor = dbHelper.getReadableDatabase().query("AllSongTable", projection, selection,
                            selectionArgs, "m_album", null, sortOrder);
                    if (cursor != null) {
                        cursor.setNotificationUri(getContext().getContentResolver(),
                                uri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                try {
                    cursor = dbHelper.getReadableDatabase().query("AllSongTable", projection, selection,
                            selectionArgs, "m_genres", null, sortOrder);
                    if (cursor != null) {
                        cursor.setNotificationUri(getContext().getContentResolver(),
                                uri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                try {
                    // No grouping here: every row matching the selection is returned.
                    cursor = dbHelper.getReadableDatabase().query("AllSongTable", projection, selection,
                            selectionArgs, null, null, sortOrder);
                    DebugLog.log("BBB", cursor.getCount() + "------------------");
                    if (cursor != null) {
                        cursor.setNotificationUri(getContext().getContentResolver(),
                                uri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int r = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            r = db.update("AllSongTable", values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike delete, update notifies only when at least one row changed.
        if (r > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return r;
    }

}

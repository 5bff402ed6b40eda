/*
 * Exposes the download table through the content-resolver interface and owns that table's schema,
 * which its database helper calls to create or rebuild it. Insert, update and delete act on the
 * one table and signal a change on the caller's URI. Query returns all columns through a cursor
 * that watches that URI. Failures are printed and turned into null or -1.
 */
package free.mp3downloader.android.library_manager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DownloadedProvider extends ContentProvider {
	private SQLiteOpenHelper dbHelper = null;
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("free.mp3downloader.android.DownloadedProvider",
				"DownloadTable", 1);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int i = -1;
		try {
			i = dbHelper.getWritableDatabase().delete("DownloadTable",
					selection, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Zero deleted rows still notify. Only an exception, which leaves -1, skips the
		// notification.
		if (i != -1) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return i;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long i = -1;
		try {
			i = dbHelper.getWritableDatabase().insert("DownloadTable", null,
					values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Uri result = null;
		if (i != -1) {
			getContext().getContentResolver().notifyChange(uri, null);
			// Row 5 is returned as the downloads base URI plus /5, whatever URI was passed in.
			result = Uri.parse(DownloadedContract.contentUri + "/" + i);
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DownloadDatabaseHelper(this);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;
		try {
			// The projection is ignored, so every column comes back.
			cursor = dbHelper.getReadableDatabase().query("DownloadTable",
					null, selection, selectionArgs, null, null, sortOrder);

			if (cursor != null) {
				// The wrapper passes setNotificationUri on to the real cursor.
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
		int i = -1;
		try {
			i = dbHelper.getWritableDatabase().update("DownloadTable", values,
					selection, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Update notifies only when at least one row changed.
		if (i > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return i;
	}

	/**
	 * fpath and m_sid are not null, so an insert lacking either fails and insert returns null.
	 */
	final void createTable(SQLiteDatabase db) {
		String sql = "create table DownloadTable("
				+ "_id integer primary key autoincrement,"
				+ "songname varchar(20)," + "atist varchar(20),"
				+ "album varchar(10)," + "lyricurl varchar(200),"
				+ "d_url varchar(400)," + "fpath varchar(200) not null,"
				+ "d_duration integer ," + "d_size integer,"
				+ "d_status integer," + "d_cachtime integer,"
				+ "m_sid varchar(20) not null" + ") ";
		// Errors are swallowed, so the helper's create and upgrade paths never throw from here.
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void dropTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS DownloadTable";
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Exposes the play history table through the content-resolver interface with insert, query, update
 * and delete on that one table. Writes signal a change on the caller's URI, and query cursors
 * watch that URI. Failures are printed and returned as null or -1.
 */
package free.mp3downloader.android.library_manager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class HistoryProvider extends ContentProvider  {
	private SQLiteOpenHelper dbHelper;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int r = -1;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// If no database is returned, r stays -1 and no change is signalled.
			if (db != null) {
				r = db.delete("historyTable", selection, selectionArgs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Deleting zero rows still notifies. Only an exception or a null database skips the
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
			rowid = db.insert("historyTable", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (rowid != -1) {
			getContext().getContentResolver().notifyChange(uri, null);
			// Row 3 comes back as the history base URI plus /3.
			r = Uri.parse(HistoryContract.contentUri + "/" + rowid);
		}

		return r;
	}

	@Override
	public boolean onCreate() {
		this.dbHelper = new HistoryDatabaseHelper(this, getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		try {
			// The projection is ignored, so all columns are returned.
			cursor = dbHelper.getReadableDatabase().query("historyTable", null,
					selection, selectionArgs, null, null, sortOrder);
			if (cursor != null) {
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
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
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			r = db.update("historyTable", values, selection, selectionArgs);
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

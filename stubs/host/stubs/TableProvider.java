/*
 * Base of the two provider stand-ins (MediaStoreProvider, ContactsProvider): one in-memory SQLite table whose item URIs
 * end in the row id; query, insert, update and delete, each change notified.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

abstract class TableProvider extends ContentProvider {
	final String table;
	SQLiteDatabase db;

	TableProvider(String table) {
		this.table = table;
	}

	/** The id of an item URI, or null for the table URI; an unknown URI is refused. */
	abstract String id(Uri uri);

	String where(Uri uri, String selection) {
		if (id(uri) == null) return selection;
		return "_id=?" + (selection == null ? "" : " AND (" + selection + ")");
	}

	String[] args(Uri uri, String[] args) {
		if (id(uri) == null) return args;
		String[] all = new String[1 + (args == null ? 0 : args.length)];
		all[0] = id(uri);
		if (args != null) System.arraycopy(args, 0, all, 1, args.length);
		return all;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = db.query(table, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		id(uri);
		Uri item = ContentUris.withAppendedId(uri, db.insert(table, null, values));
		getContext().getContentResolver().notifyChange(uri, null);
		return item;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = db.update(table, values, where(uri, selection), args(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = db.delete(table, where(uri, selection), args(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}
}

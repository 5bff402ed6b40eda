/*
 * Stand-in for Android's Contacts provider (authority com.android.contacts), which the Robolectric host lacks: the
 * contact list (content://com.android.contacts/contacts and .../<id>) with _id, display_name, starred and
 * custom_ringtone, in an in-memory SQLite table that starts with three contacts (one starred); query, insert, update
 * (custom_ringtone) and delete.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public class ContactsProvider extends ContentProvider {
	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, starred INTEGER DEFAULT 0, custom_ringtone TEXT)");
		String[][] seed = { { "Alice Adams", "1" }, { "Bob Brown", "0" }, { "Carol Clark", "0" } };
		for (String[] s : seed)
			db.execSQL("INSERT INTO contacts (display_name, starred) VALUES (?, ?)", s);
		return true;
	}

	/** The id of an item URI, or null for the list URI; anything but /contacts is refused. */
	static String id(Uri uri) {
		List<String> s = uri.getPathSegments();
		if (s.isEmpty() || !s.get(0).equals("contacts")) throw new IllegalArgumentException("Unknown URI " + uri);
		return s.size() > 1 ? s.get(1) : null;
	}

	static String where(Uri uri, String selection) {
		if (id(uri) == null) return selection;
		return "_id=?" + (selection == null ? "" : " AND (" + selection + ")");
	}

	static String[] args(Uri uri, String[] args) {
		if (id(uri) == null) return args;
		String[] all = new String[1 + (args == null ? 0 : args.length)];
		all[0] = id(uri);
		if (args != null) System.arraycopy(args, 0, all, 1, args.length);
		return all;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = db.query("contacts", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		id(uri);
		Uri item = ContentUris.withAppendedId(uri, db.insert("contacts", null, values));
		getContext().getContentResolver().notifyChange(uri, null);
		return item;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = db.update("contacts", values, where(uri, selection), args(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = db.delete("contacts", where(uri, selection), args(uri, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public String getType(Uri uri) {
		return id(uri) == null ? "vnd.android.cursor.dir/contact" : "vnd.android.cursor.item/contact";
	}
}

/*
 * Stand-in for Android's Contacts provider (authority com.android.contacts), which the Robolectric host lacks: the
 * contact list (content://com.android.contacts/contacts and .../<id>) with _id, display_name, starred and
 * custom_ringtone, in an in-memory SQLite table that starts with three contacts (one starred); query, insert, update
 * (custom_ringtone) and delete.
 */
package stubs;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public class ContactsProvider extends TableProvider {

	public ContactsProvider() {
		super("contacts");
	}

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
	String id(Uri uri) {
		List<String> s = uri.getPathSegments();
		if (s.isEmpty() || !s.get(0).equals("contacts")) throw new IllegalArgumentException("Unknown URI " + uri);
		return s.size() > 1 ? s.get(1) : null;
	}

	@Override
	public String getType(Uri uri) {
		return id(uri) == null ? "vnd.android.cursor.dir/contact" : "vnd.android.cursor.item/contact";
	}
}

/*
 * Expects the ringtone uri as the intent data. onCreate queries the contacts on the calling thread
 * and binds them through ContactViewBinder. ContactItemClickListener routes taps to
 * onContactClicked, which stores the uri on that contact, shows a toast and finishes.
 */
package free.mp3downloader.android;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

/**
 * The contacts, starred first, each with its custom-ringtone and starred marks; a tap gives the
 * tapped contact the ringtone in the intent's data.
 */
public class ChooseContactActivity extends ListActivity {
	Uri ringtoneUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.choose_contact_title);
		ringtoneUri = getIntent().getData();
		// _ID is requested because the cursor adapter needs it, though it is not shown. Sorting
		// puts starred contacts first, then orders by display name.
		Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI,
				new String[] { Contacts._ID, Contacts.CUSTOM_RINGTONE, Contacts.DISPLAY_NAME, Contacts.STARRED }, null,
				null, Contacts.STARRED + " DESC, " + Contacts.DISPLAY_NAME);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.contact_row, cursor,
				new String[] { Contacts.CUSTOM_RINGTONE, Contacts.STARRED, Contacts.DISPLAY_NAME },
				new int[] { R.id.row_ringtone, R.id.row_starred, R.id.row_display_name });
		adapter.setViewBinder(new ContactViewBinder(this));
		setListAdapter(adapter);
		getListView().setOnItemClickListener(new ContactItemClickListener(this));
	}

	void onContactClicked(long id) {
		ContentValues values = new ContentValues();
		// ringtoneUri must be non-null here, since toString is called on it.
		values.put(Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
		// Appending the id limits the update to the one chosen contact.
		getContentResolver().update(ContentUris.withAppendedId(Contacts.CONTENT_URI, id), values, null, null);
		Toast.makeText(this, R.string.contact_ringtone_success, Toast.LENGTH_SHORT).show();
		finish();
	}
}

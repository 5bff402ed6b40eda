/*
 * Toggles two indicator views in a contact row from cursor columns. A custom-ringtone marker is
 * shown when that column is non-empty, and a star is shown when STARRED is "1". INVISIBLE rather
 * than GONE keeps the row layout fixed.
 */
package free.mp3downloader.android;

import android.database.Cursor;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.SimpleCursorAdapter;

class ContactViewBinder implements SimpleCursorAdapter.ViewBinder {
    private final ChooseContactActivity activity;

    ContactViewBinder(ChooseContactActivity chooseContactActivity) {
        activity = chooseContactActivity;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int i) {
        boolean rc = true;
        String name = cursor.getColumnName(i);
        String val = cursor.getString(i);
        if (name.equals(Contacts.CUSTOM_RINGTONE)) {
            if (val != null && val.length() > 0)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.INVISIBLE);
        } else
            if (name.equals(Contacts.STARRED)) {
                if (val != null && val.equals("1"))
                    view.setVisibility(View.VISIBLE);
                else
                    view.setVisibility(View.INVISIBLE);
            } else
                rc = false;
        return rc;
    }
}

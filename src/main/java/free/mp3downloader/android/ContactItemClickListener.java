/*
 * Bridges a contact list's item clicks to ChooseContactActivity; the position argument is ignored,
 * so the result does not depend on list order.
 */
package free.mp3downloader.android;

import android.view.View;
import android.widget.AdapterView;

/**
 * Every click is forwarded with the tapped row's id.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
    private final ChooseContactActivity activity;

    ContactItemClickListener(ChooseContactActivity chooseContactActivity) {
        activity = chooseContactActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        this.activity.onContactClicked(id);
    }
}

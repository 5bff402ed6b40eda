/*
 * Starts a search when the keyboard's search action fires in the text field. It returns false
 * every time, so the event is not reported as handled.
 */
package free.mp3downloader.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final Search_Actvity activity;

    public SearchEditorActionListener(Search_Actvity actvity) {
        this.activity = actvity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.startSearch();
        }
        return false;
    }
}

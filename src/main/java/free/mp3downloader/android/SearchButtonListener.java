/*
 * Calls startSearch on the search screen each time its button is clicked.
 */
package free.mp3downloader.android;

import android.view.View;

public class SearchButtonListener implements View.OnClickListener {

    final Search_Actvity activity;

    public SearchButtonListener(Search_Actvity actvity) {
        this.activity = actvity;
    }

    public void onClick(View v) {

        activity.startSearch();
    }
}

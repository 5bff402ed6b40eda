/*
 * Forwards a click on its view to the activity's handleActionClick, with no logic of its own.
 */
package free.mp3downloader.android;

import android.view.View;

class EditorSaveListener implements View.OnClickListener
{
    final RingdroidEditActivity activity;

    EditorSaveListener(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View sender)
    {
        activity.handleActionClick();
    }
}

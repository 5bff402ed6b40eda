/*
 * Click handler that finishes the activity it holds, closing that screen.
 */
package free.mp3downloader.android;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final RingdroidEditActivity activity;

    FinishClickListener(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View sender)
    {
        activity.finish();
    }
}

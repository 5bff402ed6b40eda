package free.mp3downloader.android;

import android.view.View;

/**
 * Forwards a view click to handleActionClick; the clicked view is ignored.
 */
class ActionClickListener2 implements View.OnClickListener
{
    final RingdroidEditActivity activity;

    ActionClickListener2(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View sender)
    {
        activity.handleActionClick();
    }
}

/*
 * Dialog button handler that finishes the editor activity whichever button is pressed; the button
 * index is not examined.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener
{
    final RingdroidEditActivity activity;

    FinishDialogListener(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}

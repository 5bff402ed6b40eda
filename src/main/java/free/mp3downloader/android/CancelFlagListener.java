/*
 * When the dialog it is attached to is cancelled, it clears loadingKeepGoing. ProgressUpdater
 * returns that flag to the decoder, and FileLoaderThread checks it afterwards.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class CancelFlagListener implements DialogInterface.OnCancelListener
{
    final RingdroidEditActivity activity;

    CancelFlagListener(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog)
    {
        activity.loadingKeepGoing = false;
    }
}

/*
 * Decode progress listener that moves the progress dialog's bar and tells the decoder whether to
 * continue.
 */
package free.mp3downloader.android;

import free.mp3downloader.android.editer.ProgressListener;

class ProgressUpdater implements ProgressListener
{
    final RingdroidEditActivity activity;

    ProgressUpdater(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    public boolean onProgress(double fractionComplete)
    {
        long now = System.currentTimeMillis();
        // Updates are throttled to at most one per 100 ms. Example: with a max of 100 and fraction
        // 0.42, the bar is set to 42.
        if (now - activity.loadingLastUpdateTime > 100)
        {
            activity.progressDialog.setProgress((int) (activity.progressDialog.getMax() * fractionComplete));
            activity.loadingLastUpdateTime = now;
        }
        // Returned on every call, including throttled ones, so clearing loadingKeepGoing stops
        // decoding at the next report.
        return activity.loadingKeepGoing;
    }
}

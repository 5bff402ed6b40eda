/*
 * Periodic task on the activity's handler that copies startPos and endPos into the start and end
 * fields as formatted times.
 */
package free.mp3downloader.android;

class FieldRefreshRunnable implements Runnable
{
    final RingdroidEditActivity activity;

    FieldRefreshRunnable(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    // Updates the display.
    public void run()
    {
        // A field is rewritten only when its position changed since it was last shown and the user
        // isn't editing it, so typing is never overwritten.
        if (activity.startPos != activity.lastDisplayedStartPos && !activity.startText.hasFocus())
        {
            activity.startText.setText(activity.formatTime(activity.startPos));
            activity.lastDisplayedStartPos = activity.startPos;
        }
        if (activity.endPos != activity.lastDisplayedEndPos && !activity.endText.hasFocus())
        {
            activity.endText.setText(activity.formatTime(activity.endPos));
            activity.lastDisplayedEndPos = activity.endPos;
        }
        // Queues activity.timerRunnable again after 100 ms, so the refresh keeps repeating while
        // that field holds this task.
        activity.handler.postDelayed(activity.timerRunnable, 100);
    }
}

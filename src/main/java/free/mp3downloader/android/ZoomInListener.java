/*
 * Zooms the waveform in, then refreshes the zoom buttons and the display.
 */
package free.mp3downloader.android;

import android.view.View;

class ZoomInListener implements View.OnClickListener
{
    final RingdroidEditActivity activity;

    ZoomInListener(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View sender)
    {
        // The activity's start, end, maximum and offset are re-read from the view after zooming so
        // they match its new scale, and offsetGoal is set equal to offset.
        activity.waveformView.zoomIn();
        activity.startPos = activity.waveformView.getStart();
        activity.endPos = activity.waveformView.getEnd();
        activity.maxPos = activity.waveformView.maxPos();
        activity.offset = activity.waveformView.getOffset();
        activity.offsetGoal = activity.offset;
        activity.updateZoomButtons();
        activity.updateDisplay();
    }
}

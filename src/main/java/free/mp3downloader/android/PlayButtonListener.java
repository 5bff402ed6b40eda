/*
 * On click, switches the play button's image to the stop icon and starts playback from the
 * selection start, startPos.
 */
package free.mp3downloader.android;

import android.view.View;

class PlayButtonListener implements View.OnClickListener
{
    final RingdroidEditActivity activity;

    PlayButtonListener(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View sender)
    {
        activity.playButton.setImageResource(R.drawable.media_stop);
        activity.startPlayback(activity.startPos);
    }
}

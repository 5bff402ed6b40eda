/*
 * Forwards the media player's completion to onPlaybackCompleted. onCompletion is synchronized on
 * this listener, so calls through it don't overlap.
 */
package free.mp3downloader.android;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
    final RingdroidEditActivity activity;

    PlaybackCompletionListener(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    public synchronized void onCompletion(MediaPlayer player)
    {
        activity.onPlaybackCompleted();
    }
}

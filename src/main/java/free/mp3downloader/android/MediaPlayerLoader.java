/*
 * Background thread that records from the activity's private preferences whether accurate seeking
 * is possible, then prepares a MediaPlayer for the activity's file on the music stream.
 */
package free.mp3downloader.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

class MediaPlayerLoader extends Thread
{
    final RingdroidEditActivity activity;

    MediaPlayerLoader(RingdroidEditActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {

        activity.canSeekAccurately = PlaybackState.canSeekAccurately(activity.getPreferences(Context.MODE_PRIVATE));

        System.out.println("Seek test done, creating media player.");
        try
        {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(activity.file.getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks until the source is ready. The player is stored on the activity only
            // after prepare returns, so activity.player is left unchanged on failure.
            player.prepare();
            activity.player = player;
        }
        catch (final IOException e)
        {
            // An IOException is reported through ReadErrorRunnable on the handler; other exception
            // types are not caught here.
            Runnable runnable = new ReadErrorRunnable(this, e);
            activity.handler.post(runnable);
        }
    }
}

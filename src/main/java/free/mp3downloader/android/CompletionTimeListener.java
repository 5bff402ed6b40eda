/*
 * Stores the wall-clock time in milliseconds at which a MediaPlayer finishes in the shared
 * PlaybackState.lastCompletionTime field.
 */
package free.mp3downloader.android;

import android.media.MediaPlayer;

final class CompletionTimeListener implements MediaPlayer.OnCompletionListener {
    @Override
    public synchronized void onCompletion(MediaPlayer player) {
        PlaybackState.lastCompletionTime = System.currentTimeMillis();
    }
}

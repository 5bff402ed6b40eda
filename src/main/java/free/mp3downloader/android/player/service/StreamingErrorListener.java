/*
 * Recovers from MediaPlayer errors during streaming by rebuilding playback on the locally
 * downloaded file. Each recovery path repeats one sequence: set the wake mode, data source and
 * stream type, attach both listeners taken from the StreamDownloader, then prepare and seek, since
 * a reset or a new MediaPlayer keeps none of these settings. The return value follows
 * MediaPlayer's contract: true marks the error as handled, while false makes the platform call the
 * completion listener, which then chooses between buffering, giving up and finishing.
 */
package free.mp3downloader.android.player.service;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import free.mp3downloader.android.search.DebugLog;

class StreamingErrorListener implements MediaPlayer.OnErrorListener {
    final StreamDownloader player;

    StreamingErrorListener(StreamDownloader mediaplayerdownloader) {
        player = mediaplayerdownloader;
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        // Stays true for the server-died and unknown cases; only the default path can clear it.
        boolean handled = true;
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED: //100
                // The replacement player is set up on the downloaded file like the one below, back
                // at lastPosition, and plays on unless paused. Returning true keeps the completion
                // listener from running.
                player.mediaPlayer.release();
                // The released player cannot be reused, so the field is replaced and everything
                // attached to the old player is set again on the new instance.
                player.mediaPlayer = new MediaPlayer();
                player.mediaPlayer.setWakeMode(player.service, PowerManager.PARTIAL_WAKE_LOCK);
                try {
                    player.mediaPlayer.setDataSource(player.downloadFile.getAbsolutePath());
                    player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.mediaPlayer.setOnCompletionListener(player.completionListener);
                    player.mediaPlayer.setOnErrorListener(player.errorListener);
                    player.mediaPlayer.prepare();
                    player.mediaPlayer.seekTo(player.service.lastPosition);
                    // Playback resumes only if the service was playing; otherwise the player stays
                    // prepared at lastPosition.
                    if (player.service.playing) player.mediaPlayer.start();
                } catch (Exception e) {
                    DebugLog.log(getClass().getName(), "Error updating to newly loaded content.", e);
                }
                return true;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN: //1
                // Re-prepares from the partly downloaded file and seeks back to lastPosition.
                player.mediaPlayer.reset();
                try {
                    player.mediaPlayer.setWakeMode(player.service, PowerManager.PARTIAL_WAKE_LOCK);
                    player.mediaPlayer.setDataSource(player.downloadFile.getAbsolutePath());
                    player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.mediaPlayer.setOnCompletionListener(this.player.completionListener);
                    player.mediaPlayer.setOnErrorListener(player.errorListener);
                    player.mediaPlayer.prepare();
                    player.mediaPlayer.seekTo(player.service.lastPosition);
                } catch (Exception e) {
                    DebugLog.log(getClass().getName(), "Error updating to newly loaded content.", e);
                    StreamingMediaPlaybackService.skipPrepare = true;
                }
                // Returns true without starting playback, leaving the player prepared at
                // lastPosition for a later start.
                break;
            default:
                // Error -38 with extra 0: try to restart playback from the buffered position
                if (what == -38 && extra == 0) {
                    // The count lives on the StreamDownloader, so it adds up across every -38
                    // error of that download.
                    player.repairAttempts++;
                    // The 9th repair attempt, or a bufferSize of -1,
                    // gives up and prompts instead.
                    if (player.repairAttempts > 8 || player.bufferSize == -1) {
                        DebugLog.log(getClass().getName(), " can't repair error");
                        Intent intent = new Intent("free.mp3downloader.androidstreaming_.prompt_dialog");
                        player.service.sendBroadcast(intent);
                        StreamingMediaPlaybackService.skipPrepare = true;
                        break;
                    }
                    try {
                        // bufferSize is used here as a seek position in milliseconds; at or past
                        // durationMs there is nothing left to restart into, so no restart is made.
                        if (player.bufferSize < player.durationMs) {
                            // The rebuild runs under the service lock so that other code
                            // synchronized on it does not touch the player in the middle of the
                            // reset.
                            synchronized (player.service.lock) {
                                player.mediaPlayer.reset();
                                player.mediaPlayer.setWakeMode(player.service, PowerManager.PARTIAL_WAKE_LOCK);
                                player.mediaPlayer.setDataSource(player.downloadFile.getAbsolutePath());
                                player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                player.mediaPlayer.setOnCompletionListener(player.completionListener);
                                player.mediaPlayer.setOnErrorListener(player.errorListener);
                                player.mediaPlayer.prepare();
                                player.mediaPlayer.seekTo(player.bufferSize);
                                player.mediaPlayer.start();
                                // restarted: the completion listener must not reset or pause it
                                return true;
                            }
                        }
                    } catch (Exception ex) {
                        // A failed prepare or seek falls through to the generic log below and
                        // returns false.
                        DebugLog.log("BBB", "", ex);
                    }
                }
                DebugLog.log("StreamDownloader", "Error: " + what + "," + extra);
                // Reached when no restart was made or it failed, so the completion listener
                // runs.
                handled = false;
                break;
        }
        return handled;
    }
}

/*
 * Decides what happens when the MediaPlayer stops while a track is still being streamed to a file,
 * reading and updating shared state on the StreamDownloader and its service. A load error
 * broadcasts an error. A stop with more than 10240 bytes still to download is handled as a buffer
 * underrun that pauses and later resumes playback. Anything else ends the track. Wherever the
 * listener gives up it sets the playback service's skipPrepare flag, and once that flag is set
 * later calls stay out of the underrun branch.
 */
package free.mp3downloader.android.player.service;

import android.content.Intent;
import android.media.MediaPlayer;
import free.mp3downloader.android.search.DebugLog;

class StreamingCompletionListener implements MediaPlayer.OnCompletionListener {
    final StreamDownloader player;

    StreamingCompletionListener(StreamDownloader downloader) {
        player = downloader;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        // Set before any other step, so the underrun check further down sees every stop as an
        // underrun.
        player.service.bufferUnderrun = true;
        try {
            // If playback stopped more than 2 away from lastPosition, the player is started,
            // paused and moved back there, so a later start resumes from that position.
            if (Math.abs(player.durationMs - player.service.lastPosition) > 2) {
                player.mediaPlayer.start();
                player.mediaPlayer.pause();
                player.mediaPlayer.seekTo(player.service.lastPosition);
            }
        } catch (java.lang.IllegalArgumentException illegalargumentexception) {
            illegalargumentexception.printStackTrace();
        } catch (java.lang.SecurityException securityexception) {
            securityexception.printStackTrace();
        } catch (java.lang.IllegalStateException illegalstateexception) {
            illegalstateexception.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // An errorCode of -1 marks a failed load, and nothing else is attempted.
        if (player.errorCode == -1) {
            Intent intent1 = new Intent("free.mp3downloader.android.ERROR_UPDATE_LOAD");
            player.service.sendBroadcast(intent1);
            StreamingMediaPlaybackService.skipPrepare = true;
        } else if (player.contentLength - player.bytesDownloaded > 10240 && StreamingMediaPlaybackService.skipPrepare == false) {
            player.retryCount++;
            if (!player.service.paused) {
                // A bufferSize of -1 means buffering cannot be used, so the user is prompted
                // instead.
                if (player.bufferSize == -1) {
                    Intent intent = new Intent("free.mp3downloader.androidstreaming_.prompt_dialog");
                    player.service.sendBroadcast(intent);
                } else if (player.service.bufferUnderrun) {
                    player.service.paused = true;
                    Intent intent = new Intent("free.mp3downloader.androidstreaming_.showProgress");
                    player.service.sendBroadcast(intent);
                    if (player.mediaPlayer.isPlaying()) player.mediaPlayer.pause();
                    player.service.playing = true;
                    // kbRead at the moment of pausing becomes the mark from which the next 100 kb
                    // are counted, and pauseStartTime starts the wait.
                    player.bufferMark = player.kbRead;
                    player.pauseStartTime = System.currentTimeMillis();
                }
            } else {
                // Already paused, so this measures how long the stall has lasted so far.
                player.elapsedMillis = System.currentTimeMillis() - player.pauseStartTime;
                // A stall longer than 10 s but under an hour stops the waiting.
                if (player.elapsedMillis != 0 && player.elapsedMillis > 10000 && player.elapsedMillis < 3600000) {
                    StreamingMediaPlaybackService.skipPrepare = true;
                    return;
                } else {
                    DebugLog.log("blockkb", player.kbRead - player.bufferMark + "");
                    // Resumes once at least 100 kb have arrived since the pause: a bufferMark of
                    // 200 with a kbRead of 300 passes, while a kbRead of 299 keeps waiting.
                    if (player.kbRead - player.bufferMark >= 100) {
                        DebugLog.log("run", player.kbRead + "v" + "s" + "s" + "s" + "s" + player.bufferMark);
                        if (!player.mediaPlayer.isPlaying() && player.service.paused && player.service.playing)
                            player.mediaPlayer.start();
                        player.service.paused = false;
                        player.readyToPlay = true;
                        long currTime = System.currentTimeMillis();

                        Intent intent = new Intent("free.mp3downloader.androidstreaming_.hiddenprogress");
                        player.service.sendBroadcast(intent);

                        // lastProgressTime is set on the first resume and refreshed only when more
                        // than a second has passed since.
                        if (player.lastProgressTime == 0)
                            player.lastProgressTime = currTime;
                        else if (currTime - player.lastProgressTime > 1000) {
                            player.lastProgressTime = currTime;
                        }
                    }
                }
            }
        } else {
            StreamingMediaPlaybackService.skipPrepare = true;
            // Holds the wake lock for up to 30 s so the device stays awake while the finished
            // track is reset and the completion broadcast is handled.
            player.service.wakeLock.acquire(30000);
            // This resets the player held statically by the playback service, not the player field
            // of this listener.
            StreamingMediaPlaybackService.player.getMediaPlayer().reset();
            Intent intent1 = new Intent("free.mp3downloader.androidstreaming_playbackcomplete");
            player.service.sendBroadcast(intent1);
        }
    }
}

/*
 * Handles messages sent to the playback service's event handler. Code 1 stops the player, 2
 * releases the wake lock and 4 runs a fade-in; other codes are ignored.
 */
package free.mp3downloader.android.player.service;

import android.os.Handler;
import android.os.Message;

class PlaybackHandler extends Handler {
    final StreamingMediaPlaybackService service;
    float fadeVolume = 1.0F;

    PlaybackHandler(StreamingMediaPlaybackService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                service.stopPlayer();
                break;

            case 2:
                service.wakeLock.release();
                break;

            // Volume stays at 0, rechecked every 10 ms, until the stream plays; then each message
            // adds 0.01, so going from 0 to 1 takes about 100 messages, roughly one second.
            case 4:
                // fades the volume back in step by step
                if (!service.isStreamPlaying()) {
                    fadeVolume = 0f;
                    StreamingMediaPlaybackService.player.setVolume(fadeVolume);
                    service.setTrackInfo(service.title, service.artist,
                            service.album);
                    service.eventHandler.sendEmptyMessageDelayed(4, 10L);
                } else {
                    fadeVolume += .01f;
                    if (fadeVolume < 1.0f) {
                        service.eventHandler.sendEmptyMessageDelayed(4, 10L);
                    } else {
                        // Clamped because repeated float steps of 0.01 need not land exactly on
                        // 1.0.
                        fadeVolume = 1.0f;
                    }
                    StreamingMediaPlaybackService.player.setVolume(fadeVolume);
                }
                break;

            default:
                break;
        }
    }
}

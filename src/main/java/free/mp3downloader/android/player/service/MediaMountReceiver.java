/*
 * Listens for the storage eject broadcast and shuts the player service down. Other actions are
 * ignored. Playback is suspended first, and then the player is stopped.
 */
package free.mp3downloader.android.player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops playback when the storage holding the songs is ejected.
 */
class MediaMountReceiver extends BroadcastReceiver {
    final StreamingMediaPlaybackService service;

    MediaMountReceiver(StreamingMediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
            service.suspendPlayback();
            service.stopPlayer();
        }
    }
}

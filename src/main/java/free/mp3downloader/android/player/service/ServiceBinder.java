/*
 * Binder that carries the StreamingMediaPlaybackService it was built with; getService returns that
 * same instance for direct in-process calls.
 */
package free.mp3downloader.android.player.service;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final StreamingMediaPlaybackService service;

    public ServiceBinder(StreamingMediaPlaybackService service) {
        super();
        this.service = service;
    }

    public StreamingMediaPlaybackService getService() {
        return service;
    }
}

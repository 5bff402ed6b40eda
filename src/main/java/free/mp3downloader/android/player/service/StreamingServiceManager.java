/*
 * Static entry point for starting, stopping and binding the streaming playback service. bind wraps
 * each caller's connection in a ServiceConnectionProxy stored per Context, so unbind can find the
 * same object to pass to unbindService. The proxy also keeps the static service field pointing at
 * the bound service.
 */
package free.mp3downloader.android.player.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.HashMap;

public class StreamingServiceManager {
    private static HashMap connections;
    public static StreamingMediaPlaybackService service;
    private static Intent serviceIntent;

    public static void start(Context context) {
        serviceIntent = new Intent(context, StreamingMediaPlaybackService.class);
        context.startService(serviceIntent);
    }

    public static void stop(Context context) {
        // Building the intent here lets stop work even if start was never called in this process.
        if (serviceIntent == null) {
            serviceIntent = new Intent(context, StreamingMediaPlaybackService.class);
        }
        context.stopService(serviceIntent);
    }

    public static boolean bind(Context context, ServiceConnection connection) {
        ServiceConnectionProxy proxy = new ServiceConnectionProxy(connection);
        // A second bind from the same Context replaces the stored proxy, so unbind will only
        // unbind the latest one.
        connections.put(context, proxy);
        Intent intent = (new Intent()).setClass(context, StreamingMediaPlaybackService.class);
        return context.bindService(intent, proxy, Context.BIND_AUTO_CREATE);
    }

    public static void unbind(Context context) {
        ServiceConnectionProxy proxy = (ServiceConnectionProxy) connections.remove(context);
        // A Context that never bound, or was already unbound, is ignored.
        if (proxy != null) {
            context.unbindService(proxy);
        }
    }

    static {
        service = null;
        connections = new HashMap();
    }
}

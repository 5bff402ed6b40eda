/*
 * Wraps a caller's ServiceConnection so that StreamingServiceManager.service follows the bound
 * playback service: it is set from the binder before the caller hears of the connection, and
 * cleared after the caller hears of the disconnect.
 */
package free.mp3downloader.android.player.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceConnectionProxy implements ServiceConnection {
    ServiceConnection delegate;

    ServiceConnectionProxy(ServiceConnection serviceconnection) {
        delegate = serviceconnection;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The binder must be a ServiceBinder or this cast throws; by the time the delegate runs it
        // can already read StreamingServiceManager.service.
        StreamingServiceManager.service = ((ServiceBinder) ibinder).getService();
        if (delegate != null) {
            delegate.onServiceConnected(componentname, ibinder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        if (delegate != null) {
            delegate.onServiceDisconnected(componentname);
        }
        // Cleared only after delegating, so the caller's disconnect callback still sees the
        // service.
        StreamingServiceManager.service = null;
    }
}

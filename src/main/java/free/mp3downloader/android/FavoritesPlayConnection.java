/*
 * Once the streaming service binds, gives it the fragment's ids as the playlist, starts the track
 * at the tapped list position and opens PlayerPager with playFlag "native". When playTrack returns
 * a negative result, a "File error" toast is shown and the player screen is not opened. When the
 * service field is still null, the player screen opens without a track being started.
 */
package free.mp3downloader.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import free.mp3downloader.android.player.service.StreamingServiceManager;

class FavoritesPlayConnection implements ServiceConnection {
    final FavoritesMenuListener menuListener;

    FavoritesPlayConnection(FavoritesMenuListener favoritesMenuListener) {
        menuListener = favoritesMenuListener;
    }

    public void onServiceDisconnected(ComponentName componentName) {
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (StreamingServiceManager.service != null) {
            StreamingServiceManager.service.setPlaylist(this.menuListener.fragment.ids);
            if (StreamingServiceManager.service.playTrack(this.menuListener.position) < 0) {
                Toast.makeText(this.menuListener.fragment.context, "File error", Toast.LENGTH_LONG).show();
                return;
            }
        }

        Intent playerIntent = new Intent(this.menuListener.fragment.context,
                PlayerPager.class);
        playerIntent.putExtra("playFlag", "native");
        this.menuListener.fragment.startActivity(playerIntent);
    }
}

/*
 * Starts playback once the streaming service binds: it hands the service the fragment's song-id
 * list, plays the tapped position and then opens PlayerPager.
 */
package free.mp3downloader.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import free.mp3downloader.android.player.service.StreamingServiceManager;

class PlayerServiceConnection implements ServiceConnection {

	final SongActionListener action;

	PlayerServiceConnection(SongActionListener action) {
		this.action = action;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// With no service object the player screen still opens, but no new track is started.
		if (StreamingServiceManager.service != null) {
			StreamingServiceManager.service.setPlaylist(action.fragment.songIds);
			// A negative result from playTrack shows "File error" and skips opening the player
			// screen.
			if (StreamingServiceManager.service.playTrack(action.position) < 0) {
				Toast.makeText(action.fragment.context, "File error", Toast.LENGTH_LONG).show();
				return;
			}

		}
		Intent intent = new Intent(action.fragment.context, PlayerPager.class);
		intent.putExtra("playFlag", "native");
		action.fragment.startActivity(intent);
	}

}

package free.mp3downloader.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import free.mp3downloader.android.player.service.StreamingServiceManager;

/**
 * Queues the songs and starts playback once bound to the streaming service, then opens the player
 * screen.
 */
class PlayServiceConnection implements ServiceConnection {
	final SongMenuListener songMenu;
	
	PlayServiceConnection(SongMenuListener obj){
		this.songMenu = obj;
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder localBinder) {
		
		// If the service field is still null, the player opens without a new queue. A negative
		// playTrack result shows a toast and stops here.
		if (null != StreamingServiceManager.service) {
			StreamingServiceManager.service.setPlaylist(songMenu.pager.songIds);
			if (StreamingServiceManager.service.playTrack(songMenu.position) < 0) {
				Toast.makeText(songMenu.pager.context, "File error", Toast.LENGTH_LONG).show();
				return;
			}
		}
		Intent player = new Intent(songMenu.pager.context,PlayerPager.class);
		player.putExtra("playFlag", "native");
		songMenu.pager.startActivity(player);
	}

}

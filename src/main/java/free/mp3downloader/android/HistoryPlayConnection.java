package free.mp3downloader.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import free.mp3downloader.android.player.service.StreamingServiceManager;

/**
 * Once bound, gives the service the history song ids and plays the tapped position, then opens the
 * player. A negative playTrack shows an error and skips the player. A null service opens the player
 * with no playlist set.
 */
final class HistoryPlayConnection implements ServiceConnection
{
	final HistoryMenuListener songMenu;
	
	HistoryPlayConnection(HistoryMenuListener songMenu)
	{
		this.songMenu = songMenu;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if(StreamingServiceManager.service != null)
		{
			StreamingServiceManager.service.setPlaylist(songMenu.fragment.songIds);
			if(StreamingServiceManager.service.playTrack(songMenu.position) < 0)
			{
				Toast.makeText(songMenu.fragment.context, 
					"File error", Toast.LENGTH_LONG).show();
				
				return;
			}
		}
		
		final Intent in = new Intent(songMenu.fragment.context, PlayerPager.class);
		in.putExtra("playFlag", "native");
		songMenu.fragment.startActivity(in);
	}
}

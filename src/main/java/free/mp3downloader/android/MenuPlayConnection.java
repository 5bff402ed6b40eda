package free.mp3downloader.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import free.mp3downloader.android.player.service.StreamingServiceManager;

/**
 * Once the service connects, queues songIds, plays the menu's row and opens the player. A
 * negative playTrack result shows a toast and skips the player. Without a service the player opens
 * anyway.
 */
class MenuPlayConnection implements ServiceConnection
{
	final CustomListMenuListener menuListener;
	MenuPlayConnection(CustomListMenuListener menuListener)
	{
		this.menuListener = menuListener;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) 
	{
		if(StreamingServiceManager.service != null)
		{
			StreamingServiceManager.service.setPlaylist(CustomListSongsFragment.songIds);
			if(StreamingServiceManager.service.playTrack(menuListener.position) < 0)
			{
				Toast.makeText(menuListener.fragment.activity, "File error", Toast.LENGTH_LONG).show();
				return;
			}
		}
		Intent intent = new Intent(menuListener.fragment.activity, PlayerPager.class);
		intent.putExtra("playFlag", "native");
		menuListener.fragment.startActivity(intent);

	}

	@Override
	public void onServiceDisconnected(ComponentName name) 
	{				
	}

}

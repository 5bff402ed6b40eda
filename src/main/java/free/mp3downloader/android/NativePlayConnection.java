package free.mp3downloader.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import free.mp3downloader.android.player.service.StreamingServiceManager;

class NativePlayConnection implements ServiceConnection
{
	final ItemDialogClickListener listener;
	NativePlayConnection(ItemDialogClickListener listener)
	{
		this.listener = listener;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) 
	{
		// Without a service, the queue and playTrack are skipped but the player still opens. A
		// negative playTrack result shows a toast and stops before the player opens.
		if(StreamingServiceManager.service != null)
		{
			StreamingServiceManager.service.setPlaylist(listener.fragment.songIds);
			if(StreamingServiceManager.service.playTrack(listener.position) < 0)
			{
				Toast.makeText(listener.fragment.context, "File error", Toast.LENGTH_LONG).show();
				return;
			}
		}
		Intent intent = new Intent(listener.fragment.context, PlayerPager.class);
		intent.putExtra("playFlag", "native");
		listener.fragment.startActivity(intent);

	}

	@Override
	public void onServiceDisconnected(ComponentName name) 
	{				
	}

}

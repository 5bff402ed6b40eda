package free.mp3downloader.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import free.mp3downloader.android.player.service.StreamingServiceManager;

class NativePlayConnection implements ServiceConnection
{
	final ItemDialogClickListener l;
	NativePlayConnection(ItemDialogClickListener listener)
	{
		this.l = listener;
	}
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) 
	{
		// Without a service, the queue and playTrack are skipped but the player still opens. A
		// negative playTrack result shows a toast and stops before the player opens.
		if(StreamingServiceManager.service != null)
		{
			StreamingServiceManager.service.setPlaylist(l.activity.songIds);
			if(StreamingServiceManager.service.playTrack(l.position) < 0)
			{
				Toast.makeText(l.activity.context, "File error", Toast.LENGTH_LONG).show();
				return;
			}
		}
		Intent intent = new Intent(l.activity.context, PlayerPager.class);
		intent.putExtra("playFlag", "native");
		l.activity.startActivity(intent);

	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) 
	{				
	}

}

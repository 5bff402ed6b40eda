/*
 * Service connection that starts playback of the chosen song once the streaming service binds. It
 * gives the pager's playlist to the service, plays the menu's position, then opens tab 3 of the
 * start activity with playFlag "native". onServiceConnected reads the static
 * StreamingServiceManager.service rather than the binder it receives.
 */
package free.mp3downloader.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.search.ActivityRouter;

import java.util.HashMap;

class PlayerConnection implements ServiceConnection
{
  final SongsMenuListener menuListener;

  PlayerConnection(SongsMenuListener menuListener)
  {
    this.menuListener = menuListener;
  }

  public void onServiceDisconnected(ComponentName paramComponentName)
  {
  }

  public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
	// If the static service is still null, playback is skipped, but the player tab still opens.
	if (StreamingServiceManager.service != null)
	  {
		StreamingServiceManager.service.setPlaylist(this.menuListener.listener.pager.playlist);
		// A negative result from playTrack shows an error, and the tab is then not opened.
		if (StreamingServiceManager.service.playTrack(this.menuListener.position) < 0)
	    {
	      Toast.makeText(this.menuListener.listener.pager.context, "File error", Toast.LENGTH_LONG).show();
	      return;
	    }
	  }
	  Log.i("AAA", "AAA——>native");
	  // A fresh params map replaces the pager's previous one on each connection.
	  this.menuListener.listener.pager.playParams = new HashMap();
	  this.menuListener.listener.pager.playParams.put("playFlag", "native");
	  ActivityRouter.get("Start_Tab_Activity").openTab(3, this.menuListener.listener.pager.playParams);
  }
}

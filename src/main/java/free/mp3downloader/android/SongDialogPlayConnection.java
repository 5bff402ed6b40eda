/*
 * Runs once the streaming service binds after Play is pressed. It rebuilds the playlist from the
 * MP3s in the selected file's folder and starts the track at the activity's playPosition. It then
 * switches the tab activity to tab 3 with playFlag set to "native" and closes the song dialog.
 */
package free.mp3downloader.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import free.mp3downloader.android.search.ActivityRouter;
import free.mp3downloader.android.player.service.StreamingServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

class SongDialogPlayConnection implements ServiceConnection
{
	final SongDialogClickListener owner;
	
	SongDialogPlayConnection(SongDialogClickListener listener) {
		this.owner = listener;
	}

	public void onServiceDisconnected(ComponentName name) {
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {

		// Without a service, nothing is played, but the tab switch and the dialog dismissal below
		// still run.
		if (StreamingServiceManager.service != null) {
			MainActivity activity = this.owner.activity;
			activity.playlist = new ArrayList(Arrays.asList(activity.listMp3Files(activity.selectedFile.getParentFile())));
			StreamingServiceManager.service.setPlaylist(activity.playlist);
			StreamingServiceManager.service.playTrack(activity.playPosition);
		}
		this.owner.activity.playParams = new HashMap<String, String>();
		this.owner.activity.playParams.put("playFlag", "native");
		ActivityRouter.get("Start_Tab_Activity").openTab(3, this.owner.activity.playParams);

		this.owner.activity.songDialog.dismiss();
	}
}

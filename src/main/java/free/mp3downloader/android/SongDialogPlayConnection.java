package free.mp3downloader.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import free.mp3downloader.android.search.ActivityRouter;
import free.mp3downloader.android.player.service.StreamingServiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Once the streaming service is bound, plays the selected song, opens the player tab and closes
 * the song dialog.
 */
class SongDialogPlayConnection implements ServiceConnection
{
	final SongDialogClickListener owner;
	
	SongDialogPlayConnection(SongDialogClickListener listener) {
		this.owner = listener;
	}

	public void onServiceDisconnected(ComponentName name) {
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {

		// With no service instance, nothing is queued, but the player tab still opens and the
		// dialog still closes.
		if (StreamingServiceManager.service != null) {
			MainActivity activity = this.owner.activity;
			File parent = activity.selectedFile.getParentFile();
			// The playlist is rebuilt from the selected file's folder on every play, and
			// playPosition indexes into it.
			activity.playlist = new ArrayList(Arrays.asList(activity.listMp3Files(parent)));
			ArrayList songs = this.owner.activity.playlist;
			StreamingServiceManager.service.setPlaylist(songs);
			int position = this.owner.activity.playPosition;
			StreamingServiceManager.service.playTrack(position);
		}
		SongDialogClickListener listener = this.owner;
		// A fresh params map replaces any earlier one. Tab 3 receives "playFlag" set to "native".
		HashMap<String, String> params = new HashMap<String, String>();
		listener.activity.playParams = params;
		HashMap playParams = this.owner.activity.playParams;
		playParams.put("playFlag", "native");
		ActivityRouter ar = ActivityRouter.get("Start_Tab_Activity");
		ar.openTab(3, this.owner.activity.playParams);

		this.owner.activity.songDialog.dismiss();
	}
}

/*
 * On a download-complete broadcast, relists the download folder in the activity's file manager.
 * When the selected file sits in that folder and the streaming service exists, it also rebuilds
 * the playback playlist from that folder's MP3 files, so newly downloaded tracks can be played.
 */
package free.mp3downloader.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import free.mp3downloader.android.player.data.StoragePaths;
import free.mp3downloader.android.player.service.StreamingServiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reshows the download folder when a "download_complete" broadcast arrives.
 */
class DownloadCompleteReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	DownloadCompleteReceiver(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onReceive(Context context, Intent intent) {
		// Only the "download_complete" action is handled; other actions are ignored.
		if (intent.getAction().equals("download_complete")) {
			activity.fileManager.listDirectory(new File(StoragePaths.getDownloadPath(context)));
			// All three checks guard the lines below: selectedFile stays null until a song is
			// picked, and the static service reference may be null.
			if ((activity.selectedFile != null) && (StreamingServiceManager.service != null)
					&& (activity.selectedFile.getParent().equals(StoragePaths
							.getDownloadPath(context)))) {
				activity.playlist = new ArrayList(Arrays.asList(activity.listMp3Files(activity.selectedFile.getParentFile())));
				StreamingServiceManager.service.setPlaylist(activity.playlist);
			}
		}
	}
}

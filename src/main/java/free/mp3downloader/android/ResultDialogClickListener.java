/*
 * Acts on the menu choice made for a tapped result in SearchresultActivity. Choice 0 streams the
 * song: it cancels two notifications, starts NetStreamStarterActivity with the selected metadata
 * and sets the static streamStarted flag. Choice 1 downloads: it replaces any running
 * UrlResolveTask with a new one for the song URL and sets downloadStarted. With searchMethod 1,
 * either choice is reported to EngineFeedback with the activity's downloadUrl; any other index
 * does nothing.
 */
package free.mp3downloader.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.EngineFeedback;
import free.mp3downloader.android.source.SongInfo;
import free.mp3downloader.android.source.UrlResolveTask;
import free.mp3downloader.android.player.service.StreamingServiceManager;

class ResultDialogClickListener implements DialogInterface.OnClickListener
{
	final SearchresultActivity activity;
	final SongInfo item;
	
	ResultDialogClickListener(SearchresultActivity act, SongInfo item)
	{
		activity = act;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		switch(which)
		{
			case 0:
				
				((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(101);
				((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1100);
				NetStreamStarterActivity.startStream(activity, item.songUrl, activity.selectedTitle, activity.selectedArtist, activity.selectedAlbum, item.albumUrl, activity.searchSource);
				// The state is set only when the streaming service already exists; otherwise only
				// the flag below changes.
				if(StreamingServiceManager.service!=null)
				StreamingServiceManager.service.setState(1);
				SearchresultActivity.streamStarted = true;
				if(AppConfig.searchMethod==1){
				new EngineFeedback(activity).recordStream(activity.downloadUrl);
				}
				break;
				
			case 1:
				
				activity.downloadEnabled = true;
				// The earlier resolve is cancelled first, so only the newest pick keeps a task in
				// resolveTask.
				if (activity.resolveTask != null) activity.resolveTask.cancel(true);
				
				activity.resolveTask = new UrlResolveTask(activity);
				// The task receives the song URL, then title, artist and album, in that order.
				activity.resolveTask.execute(new String[] { item.songUrl, activity.selectedTitle, activity.selectedArtist, activity.selectedAlbum });
				
				SearchresultActivity.downloadStarted = true;
				if(AppConfig.searchMethod==1){
				new EngineFeedback(activity).recordDownload(activity.downloadUrl);
				}
				
				break;
		}
		
	}

}

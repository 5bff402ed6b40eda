/*
 * The full-exit handler. It finishes Main_pager0, sets the shared exit flag to 1, saves playlists
 * through PlaylistManager and stops the streaming service, using the static currentActivity as the
 * context.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

import free.mp3downloader.android.common.AppState;
import free.mp3downloader.android.search.PlaylistManager;
import free.mp3downloader.android.player.service.StreamingServiceManager;

class Pager0StopListener implements DialogInterface.OnClickListener
{
	final Main_pager0 activity;
	
	Pager0StopListener(Main_pager0 pager) {
		activity = pager;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		AppState.exitFlag = 1;
		PlaylistManager.getInstance().save(Main_pager0.currentActivity);

		StreamingServiceManager.stop( Main_pager0.currentActivity);
	}
}

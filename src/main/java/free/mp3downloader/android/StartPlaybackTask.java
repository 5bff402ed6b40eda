/*
 * Loads the playlist into the streaming service on a background thread. NetStreamServiceConnection
 * creates and executes it after registering the receiver, and NetStreamReceiver cancels it on an
 * error.
 */
package free.mp3downloader.android;

import android.os.AsyncTask;
import android.os.Bundle;

import free.mp3downloader.android.player.service.StreamingMediaPlaybackService;
import free.mp3downloader.android.player.service.StreamingServiceManager;

class StartPlaybackTask extends AsyncTask<Void, Void, Void> {
		final NetStreamStarterActivity activity;

		StartPlaybackTask(NetStreamStarterActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return startPlayback(params);
		}

		protected Void startPlayback(Void params[]) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("arraylist", NetStreamStarterActivity.playlist);
			// skipPrepare is reset before loading, so each load started here runs with the flag
			// false.
			StreamingMediaPlaybackService.skipPrepare = false;
			StreamingServiceManager.service.loadPlaylist(bundle, activity);
			return null;
		}
	}

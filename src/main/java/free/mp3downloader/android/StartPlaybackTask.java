package free.mp3downloader.android;

import android.os.AsyncTask;
import android.os.Bundle;

import free.mp3downloader.android.player.service.StreamingMediaPlaybackService;
import free.mp3downloader.android.player.service.StreamingServiceManager;

class StartPlaybackTask extends AsyncTask<Void, Void, Void> {
		final NetStreamStarterActivity activity;

		StartPlaybackTask(NetStreamStarterActivity netstremstarteractivity) {
			activity = netstremstarteractivity;
		}

		@Override
		protected Void doInBackground(Void... avoid) {
			return startPlayback(avoid);
		}

		protected Void startPlayback(Void avoid[]) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("arraylist", NetStreamStarterActivity.playlist);
			StreamingMediaPlaybackService.skipPrepare = false;
			StreamingServiceManager.service.loadPlaylist(bundle, activity);
			return null;
		}
	}

/*
 * Starts a streaming session once the playback service binds. It registers
 * NetStreamStarterActivity's receiver for the seven load, completion and error actions, stops any
 * stream already playing, then launches StartPlaybackTask to load the playlist off the main
 * thread.
 */
package free.mp3downloader.android;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import free.mp3downloader.android.player.service.StreamingMediaPlaybackService;
import free.mp3downloader.android.player.service.StreamingServiceManager;

class NetStreamServiceConnection implements ServiceConnection {
		final NetStreamStarterActivity activity;

		NetStreamServiceConnection(NetStreamStarterActivity activity) {
			this.activity = activity;
		}

		public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction("free.mp3downloader.androidstreaming_.asyncopencomplete");
			intentfilter.addAction("free.mp3downloader.androidstreaming_.preloadcomplete");
			intentfilter.addAction("free.mp3downloader.androidstreaming_.loaderror");
			intentfilter.addAction("free.mp3downloader.androidstreaming_playbackcomplete");
			intentfilter.addAction("free.mp3downloader.android.URL_ERROR");
			intentfilter.addAction("free.mp3downloader.android.MEDIAPLAYER_ERROR_");
			intentfilter.addAction("free.mp3downloader.android.ERROR_UPDATE_LOAD");
			// Registering before the task starts means broadcasts produced by the load reach
			// NetStreamReceiver.
			activity.registerReceiver(activity.receiver, new IntentFilter(intentfilter));

			if (StreamingServiceManager.service!=null && StreamingServiceManager.service.isStreamPlaying()) {
				StreamingServiceManager.service.stopPlayer();
			}
			
			activity.streamTask = new StartPlaybackTask(activity);
			activity.streamTask.execute(new Void[0]);
			// pauseState is set to 1 unless StreamingMediaPlaybackService.skipPrepare is true at
			// this moment.
			if (!StreamingMediaPlaybackService.skipPrepare) {
				activity.pauseState = 1;
			}

		}

		/**
		 * Losing the service connection triggers no cleanup.
		 */
		public void onServiceDisconnected(ComponentName componentname) {

		}
	}

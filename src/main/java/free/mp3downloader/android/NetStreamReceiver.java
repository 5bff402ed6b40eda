/*
 * Handles the streaming broadcasts that NetStreamServiceConnection registers for on behalf of
 * NetStreamStarterActivity. Every action finishes that activity except playback-complete, which is
 * ignored. The three error actions tear down in the same order: cancel streamTask, stop the
 * service's player, unregister this receiver and unbind from the service. Any other action, such
 * as async-open or preload complete, copies the song details from the activity's launching intent
 * into the static playInfo map and hands it to tab 3 of the tab activity.
 */
package free.mp3downloader.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.search.ActivityRouter;
import free.mp3downloader.android.search.DebugLog;

class NetStreamReceiver extends BroadcastReceiver {
		final NetStreamStarterActivity activity;

		NetStreamReceiver(NetStreamStarterActivity activity) {
			this.activity = activity;
		}

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// A load error shows a toast and finishes without the teardown steps used by the error
			// actions below.
			if (action.equals("free.mp3downloader.androidstreaming_.loaderror")) {
				Toast.makeText(activity, "Fail. Try others", Toast.LENGTH_LONG).show();
				DebugLog.log(getClass().getName(), "about to quit 4");
				activity.finish();
			} else if (action.equals("free.mp3downloader.androidstreaming_playbackcomplete")) {
				// playback completion needs no handling here
			} else if (action.equals("free.mp3downloader.android.URL_ERROR")) {
				if (activity.streamTask != null) {
					DebugLog.log("async", "async");
					// cancel(true) allows the task's worker thread to be interrupted, and nulling
					// the field keeps a later error from cancelling it again.
					activity.streamTask.cancel(true);
					activity.streamTask = null;
				}
				if (StreamingServiceManager.service != null) {
					StreamingServiceManager.service.stopPlayer();
				}
				// unregisterReceiver throws IllegalArgumentException when the receiver is not
				// registered, so failures here and in unbind are swallowed and finish() still
				// runs.
				try {
					activity.unregisterReceiver(activity.receiver);
				} catch (Exception exception) {
				}
				try {
					StreamingServiceManager.unbind(activity);
				} catch (Exception e) {
				}
				activity.finish();
			} else if (action.equals("free.mp3downloader.android.MEDIAPLAYER_ERROR_")) {
				if (activity.streamTask != null) {
					DebugLog.log("async", "async");
					activity.streamTask.cancel(true);
					activity.streamTask = null;
				}
				if (StreamingServiceManager.service != null) {
					StreamingServiceManager.service.stopPlayer();
				}
				try {
					activity.unregisterReceiver(activity.receiver);
				} catch (Exception e) {
				}
				try {
					StreamingServiceManager.unbind(activity);
				} catch (Exception e) {
				}

				activity.finish();
			} else if (action.equals("free.mp3downloader.android.ERROR_UPDATE_LOAD")) {
				if (activity.streamTask != null) {
					activity.streamTask.cancel(true);
					activity.streamTask = null;
				}
				if (StreamingServiceManager.service != null) {
					StreamingServiceManager.service.stopPlayer();
				}
				try {
					activity.unregisterReceiver(activity.receiver);
				} catch (Exception e) {
				}
				try {
					StreamingServiceManager.unbind(activity);
				} catch (Exception e) {
				}
				activity.finish();
			} else {
				// Song details come from the extras of the intent that started the activity, not
				// from the broadcast itself.
				Bundle bundle = activity.getIntent().getExtras();
				if (action.equals("free.mp3downloader.androidstreaming_.preloadcomplete")
						&& StreamingServiceManager.service != null) {
					StreamingServiceManager.service.setTrackInfo(bundle.getString("song"),
							bundle.getString("artist"), bundle.getString("album"));
				}
				Log.i("AAA", "online--->Play");
				Log.i("AAA", (new StringBuilder()).append("Song_URL-?")
						.append(bundle.getString("url")).toString());
				// A fresh map replaces any previous playInfo. playFlag marks the track as online,
				// and isonlineComplete starts false; PlayerStateReceiver later sets that same
				// extra to true on the pager's intent when playback completes.
				NetStreamStarterActivity.playInfo = new HashMap<String, Object>();
				NetStreamStarterActivity.playInfo.put("url", bundle.getString("url"));
				NetStreamStarterActivity.playInfo.put("song", bundle.getString("song"));
				NetStreamStarterActivity.playInfo.put("artist", bundle.getString("artist"));
				NetStreamStarterActivity.playInfo.put("album", bundle.getString("album"));
				NetStreamStarterActivity.playInfo.put("lyricurl", bundle.getString("lyricurl"));
				NetStreamStarterActivity.playInfo.put("albumArtUrl", bundle.getString("albumArtUrl"));
				NetStreamStarterActivity.playInfo.put("engine", bundle.getString("engine"));
				NetStreamStarterActivity.playInfo.put("playFlag", "online");
				NetStreamStarterActivity.playInfo.put("isonlineComplete", Boolean.valueOf(false));
				// The activity registered under Start_Tab_Activity opens tab 3 with this map,
				// after which this activity closes.
				ActivityRouter.get("Start_Tab_Activity").openTab(3, NetStreamStarterActivity.playInfo);
				activity.finish();
			}
		}
	}

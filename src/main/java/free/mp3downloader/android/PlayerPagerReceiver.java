/*
 * Relays three broadcasts to PlayerPager. com.yjw delivers a TrackMetadata under the mInfo extra
 * for the now-playing display. play.cancel removes pending message 1, which stops the
 * once-a-second progress refresh. order.finish closes the pager.
 */
package free.mp3downloader.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.player.service.TrackMetadata;

class PlayerPagerReceiver extends BroadcastReceiver {
		final PlayerPager pager;

		PlayerPagerReceiver(PlayerPager pager) {
			this.pager = pager;
		}

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.yjw".equals(action)) {
				pager.updateNowPlaying((TrackMetadata) intent.getExtras().getSerializable("mInfo"));
			} else if ("play.cancel".equals(action)) {
				pager.uiHandler.removeMessages(1);
			} else if ("order.finish".equals(action)) {
				// The service notification is cancelled before the screen finishes.
				StreamingServiceManager.service.cancelNotification();
				pager.finish();
			}
		}
	}

/*
 * Refreshes the pager's progress on each message 1 and schedules the next one in 1000 ms,
 * repeating until the receivers remove message 1.
 */
package free.mp3downloader.android;

import android.os.Handler;
import android.os.Message;

class PlayerProgressHandler extends Handler {
		final PlayerPager pager;

		PlayerProgressHandler(PlayerPager pager) {
			this.pager = pager;
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // '\001'
				pager.updateProgress();
				pager.scheduleUpdate(1000L);
				return;
			}
		}
	}

/*
 * Forwards each click to PlayerPager.pausePlayback and keeps no state of its own.
 */
package free.mp3downloader.android;

import android.view.View;

class PauseClickListener implements android.view.View.OnClickListener {
		final PlayerPager pager;

		PauseClickListener(PlayerPager pager) {
			this.pager = pager;
		}

		public void onClick(View view) {
			pager.pausePlayback();
		}
	}

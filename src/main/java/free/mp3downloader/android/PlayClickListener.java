/*
 * Forwards each click to PlayerPager.resumePlayback and holds no state.
 */
package free.mp3downloader.android;

import android.view.View;

class PlayClickListener implements android.view.View.OnClickListener {
		final PlayerPager pager;

		PlayClickListener(PlayerPager pager) {
			this.pager = pager;
		}

		public void onClick(View v) {
			pager.resumePlayback();
		}
	}

/*
 * Routes clicks from the four transport buttons to the pager by view id: previous, play (resume),
 * pause and next. A click from any other view does nothing.
 */
package free.mp3downloader.android;

import android.view.View;

class PlayerControlsClickListener implements android.view.View.OnClickListener {
		final PlayerPager pager;
 
		PlayerControlsClickListener(PlayerPager pager) {
			this.pager = pager;
		}		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_prev:
				pager.previousTrack();
				break;

			case R.id.btn_play:
				pager.resumePlayback();
				break;

			case R.id.btn_pause:
				pager.pausePlayback();
				break;

			case R.id.btn_next:
				pager.nextTrack();
				break;
			}
		}
	}

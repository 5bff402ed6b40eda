package free.mp3downloader.android;

import android.view.View;

class PlayerControlsClickListener implements android.view.View.OnClickListener {
		final PlayerPager pager;
 
		PlayerControlsClickListener(PlayerPager pager) {
			this.pager = pager;
		}		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_prev:
				pager.prev();
				break;

			case R.id.btn_play:
				pager.play();
				break;

			case R.id.btn_pause:
				pager.pause();
				break;

			case R.id.btn_next:
				pager.next();
				break;
			}
		}
	}

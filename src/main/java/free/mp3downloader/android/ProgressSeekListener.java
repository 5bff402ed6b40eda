package free.mp3downloader.android;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
		final PlayerPager pager;

		ProgressSeekListener(PlayerPager pager) {
			this.pager = pager;
		}

		public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

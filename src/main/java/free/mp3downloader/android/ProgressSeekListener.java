/*
 * Supplies seek bar callbacks for PlayerPager with empty bodies, so dragging a seek bar that uses
 * this listener changes neither position nor playback.
 */
package free.mp3downloader.android;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
		final PlayerPager pager;

		ProgressSeekListener(PlayerPager pager) {
			this.pager = pager;
		}

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

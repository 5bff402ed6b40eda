package free.mp3downloader.android;

import android.widget.SeekBar;

/**
 * Seeks the local song when the user drags the player's 0..1000 seek bar.
 */
class NativeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlayerPager pager;

	NativeSeekBarListener(PlayerPager pager) {
		this.pager = pager;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			pager.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

package free.mp3downloader.android;

import android.widget.Toast;

import free.mp3downloader.android.equalizer.SeekBarTrackingListener;
import free.mp3downloader.android.equalizer.VerticalSeekBar;

class BandSeekListener implements SeekBarTrackingListener {

BandSeekListener(Equalizer_Activity equalizer_Activity, short bandIndex, String key) {
	this.activity = equalizer_Activity;
	this.band = bandIndex;
	this.prefKey = key;
}

@Override
public void onStartTracking(VerticalSeekBar bar) {
	// While the equalizer is off, touching a bar disables it and shows the eq_open hint.
	if (!activity.enabled) {
		bar.setEnabled(false);
		Toast.makeText(activity, R.string.eq_open, Toast.LENGTH_SHORT).show();
	}
}

@Override
public void onStopTracking(VerticalSeekBar bar) {
	// Example: with minLevel -1500, progress 0 stores -1500 and progress 1500 stores 0.
	int progress = bar.getProgress();
	// the seek bar starts at zero, the stored level is offset by the lowest band level
	activity.prefs.edit().putInt(prefKey, (short) (progress + activity.minLevel)).commit();
	activity.equalizer.setBandLevel(band, (short) (progress + activity.minLevel));
}

final Equalizer_Activity activity;
final String prefKey;
final short band;
}

package free.mp3downloader.android.equalizer;

/**
 * Told when the user puts a finger on a VerticalSeekBar and when the finger is lifted.
 */
public interface SeekBarTrackingListener {
	void onStartTracking(VerticalSeekBar bar);

	void onStopTracking(VerticalSeekBar bar);
}

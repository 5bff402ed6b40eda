package free.mp3downloader.android.editer;

/**
 * Told how far a decode has come; returning false stops it.
 */
public interface ProgressListener {
	boolean onProgress(double fractionComplete);
}

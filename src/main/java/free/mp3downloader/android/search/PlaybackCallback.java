package free.mp3downloader.android.search;

/**
 * What LyricSearchTask reports to the player screen.
 */
public interface PlaybackCallback {
	void onLyricSearchStart();

	void clearLyric();

	void setLyric(String lyric);

	void onLyricError(String message);
}

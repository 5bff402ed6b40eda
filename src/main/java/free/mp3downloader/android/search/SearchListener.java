/*
 * Receives a search's start, each song found and its finish.
 */
package free.mp3downloader.android.search;

public interface SearchListener {
	void onSearchStart();
	void onSearchFinished(boolean hasNoSong);
	void onSongFound(TrackInfo song);
}

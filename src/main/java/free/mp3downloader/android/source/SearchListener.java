package free.mp3downloader.android.source;

/**
 * Callbacks of SearchTask, on the UI thread.
 */
public interface SearchListener {
	public void showProgress();
	public void onResultAdded(SongInfo result);
	public void onResultReceived(SearchResult result);
	public void onSearchFinished(boolean success);
}

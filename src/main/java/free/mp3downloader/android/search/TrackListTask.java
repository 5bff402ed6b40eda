package free.mp3downloader.android.search;

/**
 * Loads a chart's tracks: a chart page is a Sogou song list page, read as SearchTask reads one.
 */
public class TrackListTask extends SearchTask {
	public TrackListTask(SearchListener listener) {
		super(listener);
	}
}

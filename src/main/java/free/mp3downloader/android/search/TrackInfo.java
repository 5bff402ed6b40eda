package free.mp3downloader.android.search;

/**
 * One track of a list page: what the lists show and search for.
 */
public class TrackInfo {
	public String title;
	public String artist;
}

package free.mp3downloader.android.search;

/**
 * A song row of a Sogou song list page, as SearchTask reads it.
 */
public class SongInfo extends TrackInfo {
	public String downloadUrl;
	public String album;
	public String albumUrl;
	public String lyricUrl;
}

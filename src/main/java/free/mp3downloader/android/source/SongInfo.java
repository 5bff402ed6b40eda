package free.mp3downloader.android.source;

import java.io.Serializable;

/**
 * One song row found by a searcher.
 */
public class SongInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title = "";
	public String artist = "";
	public String album = "";
	public String albumUrl;
	public String detailUrl;
	public String duration;
	/** The link UrlResolveTask turns into a playable URL. */
	public String songUrl;
	/** The engine name that found it. */
	public String engine;
	public String size;
}

package free.mp3downloader.android.source;

/**
 * Flags the searchers read and set.
 */
public class SearchConfig {
	/** Set when a page came from CacheHelper. */
	public static boolean loadedFromCache;
	/** 1 makes the searchers record their time and score in the "score" prefs. */
	public static int scoreMode;
}

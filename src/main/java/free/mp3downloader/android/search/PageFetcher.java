package free.mp3downloader.android.search;

import free.mp3downloader.android.source.HttpHelper;

import java.io.IOException;

/**
 * Fetches a Sogou page (GBK) as text; null when it can't be had.
 */
public class PageFetcher {
	public static String fetch(String url) {
		try {
			return HttpHelper.fetch(url, "GBK");
		} catch (IOException e) {
			DebugLog.log("Music", "fetch failed " + url, e);
			return null;
		}
	}
}

package free.mp3downloader.android.search;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The Sogou search page URL for a keyword (GBK %-encoded, as the site reads it).
 */
public class QueryEncoder {
	public static String encode(String keyword) {
		try {
			return "http://mp3.sogou.com/music.so?query=" + URLEncoder.encode(keyword, "GBK");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}

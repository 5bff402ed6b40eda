package free.mp3downloader.android.source;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Any other download link: the play URL is the one its redirects end at.
 */
public class GenericResolver {
	public String getPlayUrl(String url) {
		try {
			HttpURLConnection uc = (HttpURLConnection) new URL(url).openConnection();
			uc.setRequestMethod("HEAD");
			uc.getResponseCode();
			String end = uc.getURL().toString();
			uc.disconnect();
			return end;
		} catch (Exception e) {
			e.printStackTrace();
			return url;
		}
	}
}

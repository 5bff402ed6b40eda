package free.mp3downloader.android.source;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Turns an mp3bear song page into its mp3 URL: the first link of the first .linkbox.
 */
public class Mp3BearResolver {
	public String getSongUrl(String pageUrl) {
		try {
			Element linkbox = Jsoup.parse(HttpHelper.fetch(pageUrl), pageUrl).select(".linkbox").first();
			if (linkbox != null && linkbox.select("a").size() > 0)
				return linkbox.select("a").get(0).attr("href");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}

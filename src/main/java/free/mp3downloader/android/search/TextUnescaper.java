package free.mp3downloader.android.search;

import android.text.Html;

/**
 * Turns the HTML entities of a page's text into plain characters.
 */
public class TextUnescaper {
	public static String unescape(String text) {
		return Html.fromHtml(text).toString();
	}
}

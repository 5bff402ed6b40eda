package free.mp3downloader.android.source;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user did with a result, told back to its engine's score in the "score" prefs: a result
 * streamed or downloaded gains the engine a point, one picked and then left loses it one. The
 * engine is told by the result's link, as UrlResolveTask routes it.
 */
public class EngineFeedback {
	private Context context;

	public EngineFeedback(Context context) {
		this.context = context;
	}

	static String engineOf(String url) {
		if (url.startsWith("http://mp3.sogou.com")) return "sougou";
		if (url.startsWith("/")) return "mp3bear";
		if (url.startsWith("http://www.xiami.com")) return "xiami";
		if (url.startsWith("http://stream")) return "soso";
		return "dilandau";
	}

	private void addScore(String url, int points) {
		SharedPreferences sp = context.getSharedPreferences("score", Context.MODE_PRIVATE);
		String key = engineOf(url) + "_score";
		sp.edit().putInt(key, sp.getInt(key, 0) + points).commit();
	}

	/** The user picked this result and left without playing or downloading it. */
	public void recordMiss(String url) {
		addScore(url, -1);
	}

	public void recordDownload(String url) {
		addScore(url, 1);
	}

	public void recordStream(String url) {
		addScore(url, 1);
	}
}

package free.mp3downloader.android.source;

import android.content.Context;

/**
 * A stream that failed for good: counted against the engine that gave its link, once per stream.
 */
public class FallbackRequest {
	private Context context;

	public FallbackRequest(Context service) {
		this.context = service;
	}

	public void send(String mp3Url) {
		AppConfig.fallbackState = 1;
		if (mp3Url != null)
			new EngineFeedback(context).recordMiss(mp3Url);
	}
}

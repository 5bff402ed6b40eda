/*
 * Downloads the lyric text on a worker thread and reports it to the player callback. The callback
 * is told the search started and its lyric is cleared before the download.
 */
package free.mp3downloader.android.search;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the lyric text of a song from the lyric search URL and hands it to the player.
 */
public class LyricSearchTask extends AsyncTask<String, Void, String> {
	private final PlaybackCallback callback;
	/**
	 * Set on the worker thread when no text comes back, and read in onPostExecute.
	 */
	private String error;

	public LyricSearchTask(PlaybackCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		callback.onLyricSearchStart();
		callback.clearLyric();
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// A reply other than 200 is reported as "no lyric"; connecting and reading each wait
			// at most 15 seconds.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				error = "no lyric";
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is read in full and decoded as UTF-8.
			return out.toString("utf-8");
		} catch (Exception e) {
			error = e.toString();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String lyric) {
		if (lyric == null) {
			callback.onLyricError(error);
		}
		// Also called when the text is null, right after the error is reported.
		callback.setLyric(lyric);
	}
}

/*
 * Fetches an album cover on a worker thread and reports it to the callback on the UI thread. The
 * start is reported before the search, and the found flag is reported after it whether or not an
 * image came back.
 */
package free.mp3downloader.android.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Looks up an album's cover (artist, album) on the cover site and hands the image to the player.
 */
public class AlbumArtSearchTask extends AsyncTask<String, Void, Bitmap> {
	private final AlbumArtCallback callback;

	public AlbumArtSearchTask(Context context, AlbumArtCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		callback.onArtSearchStart();
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// The album is the second parameter; without one the search ends with nothing found.
		if (params[1] == null) return null;
		try {
			return fetchBitmap("http://mp3.sogou.com/cover.so?album=" + URLEncoder.encode(params[1], "utf-8"));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			callback.setAlbumArt(bitmap);
		}
		// Sent in both cases, after setAlbumArt when there is an image.
		callback.setAlbumArtFound(bitmap != null);
	}

	/**
	 * Shared with SougouArtTask. A reply other than 200 gives null, and so does a body that
	 * BitmapFactory can't decode. Connecting and reading each wait at most 15 seconds.
	 */
	static Bitmap fetchBitmap(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
		InputStream in = conn.getInputStream();
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		return bitmap;
	}
}

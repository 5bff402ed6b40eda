package free.mp3downloader.android.search;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Fetches the cover image the Sogou result links to; without one the player searches by artist and album.
 */
public class SougouArtTask extends AsyncTask<String, Void, Bitmap> {
	private final ArtworkListener listener;

	public SougouArtTask(ArtworkListener listener) {
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			return AlbumArtSearchTask.fetchBitmap(urls[0]);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			listener.setAlbumArtAsync(bitmap);
		} else {
			listener.onArtSearchResult(true);
		}
	}
}

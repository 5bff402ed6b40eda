package free.mp3downloader.android.search;

import android.graphics.Bitmap;

/**
 * What SougouArtTask reports: the cover it fetched, or true to search the cover by artist and album.
 */
public interface ArtworkListener {
	void setAlbumArtAsync(Bitmap bitmap);

	void onArtSearchResult(boolean searchAgain);
}

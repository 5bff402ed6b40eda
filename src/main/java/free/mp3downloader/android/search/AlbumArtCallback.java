package free.mp3downloader.android.search;

import android.graphics.Bitmap;

/**
 * What AlbumArtSearchTask reports to the player screen: the cover, and whether one was found.
 */
public interface AlbumArtCallback {
	void onArtSearchStart();

	void setAlbumArt(Bitmap bitmap);

	void setAlbumArtFound(boolean found);
}

package free.mp3downloader.android.downloading;

import android.net.Uri;

/**
 * The download queue (table mdq) of DownloadQueueProvider.
 */
public class DownloadContract {
	public static final Uri CONTENT_URI = Uri.parse("content://free.mp3downloader.android.mdq/mdq");
	public static final Uri contentUri = CONTENT_URI;
}

package free.mp3downloader.android.downloading;

import android.content.res.Resources;
import android.net.Uri;

import free.mp3downloader.android.R;

/**
 * The download queue's statuses: 190 waiting and 191 running (1xx in progress), 200 success,
 * 400 and up failed (an HTTP error code as the server answered it, or one of the codes below).
 */
public class Downloads {
	public static final Uri CONTENT_URI = DownloadContract.CONTENT_URI;

	public static final int STATUS_PENDING = 190;
	public static final int STATUS_RUNNING = 191;
	public static final int STATUS_SUCCESS = 200;
	public static final int STATUS_FILE_ERROR = 492;
	public static final int STATUS_HTTP_DATA_ERROR = 495;

	public static boolean isStatusInProgress(int status) {
		return status >= 100 && status < 200;
	}

	public static boolean isStatusCompleted(int status) {
		return status >= 200 && status < 300;
	}

	public static boolean isStatusError(int status) {
		return status >= 400 && status < 600;
	}

	public static String getStatusText(Resources res, int status) {
		if (status == STATUS_FILE_ERROR) {
			return res.getString(R.string.download_error_file);
		} else if (status == STATUS_HTTP_DATA_ERROR) {
			return res.getString(R.string.download_error_network);
		}
		return res.getString(R.string.download_error_http, status);
	}
}

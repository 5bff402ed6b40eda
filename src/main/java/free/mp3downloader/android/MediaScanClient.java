/*
 * A callback for a media-scanner connection. Once connected, it requests a scan of the stored
 * path, and it disconnects when a scan of that same path reports completion.
 */
package free.mp3downloader.android;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient
{
	final MainActivity activity;
	final String path;
	
	MediaScanClient(MainActivity mainActivity, String scanPath) {
		activity = mainActivity;
		path = scanPath;
	}

	public void onMediaScannerConnected() {
		activity.mediaScanner.scanFile(path, null);
	}

	public void onScanCompleted(String scannedPath, Uri uri) {
		if (scannedPath.equals(path))
			activity.mediaScanner.disconnect();
	}
}

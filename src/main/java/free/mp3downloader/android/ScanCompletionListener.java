/*
 * Scans one file path as soon as the owner fragment's media scanner connects. When the scan
 * completes, it disconnects that scanner, finishes the hosting activity and sends the
 * "commit_recent_to_refresh_data" broadcast through the pager.
 */
package free.mp3downloader.android;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletionListener implements MediaScannerConnection.MediaScannerConnectionClient{

	@Override
	public void onScanCompleted(String path, Uri uri) {
		if (task.owner.mediaScanner != null) {
			task.owner.mediaScanner.disconnect();
		}
        ((Activity) task.owner.context).finish();
        task.owner.pager.sendBroadcast(new Intent("commit_recent_to_refresh_data"));
	}
	
	final WriteTagsTask task;
	final String path;

	ScanCompletionListener(WriteTagsTask writeTagsTask, String path) {
		this.task = writeTagsTask;
		this.path = path;
	}

	@Override
	public void onMediaScannerConnected() {
		task.owner.mediaScanner.scanFile(path, null);
	}

}

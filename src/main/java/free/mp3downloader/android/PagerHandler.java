/*
 * Any message, whatever its what value, makes the pager re-run queryDownloads with its adapter's
 * query handler, on this handler's looper thread.
 */
package free.mp3downloader.android;

import android.os.Handler;
import android.os.Message;

class PagerHandler extends Handler {
	private final DownloadTaskPager downloadTaskPager;

	PagerHandler(DownloadTaskPager downloadTaskPager) {
		this.downloadTaskPager = downloadTaskPager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		this.downloadTaskPager.queryDownloads(this.downloadTaskPager.adapter.getQueryHandler());
	}
}

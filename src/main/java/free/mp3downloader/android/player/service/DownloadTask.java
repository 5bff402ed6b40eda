/*
 * Runs on the thread startStreaming creates: logs the URL, then performs the whole download,
 * retries and final save through downloadStream.
 */
package free.mp3downloader.android.player.service;

import free.mp3downloader.android.search.DebugLog;

class DownloadTask implements Runnable {
    final StreamDownloader downloader;
    final String url;

    DownloadTask(StreamDownloader streamdownloader, String url) {
        downloader = streamdownloader;
        this.url = url;
    }

    @Override
    public void run() {
        DebugLog.log("BBB", url + "--------");
        downloader.downloadStream(url);
    }
}

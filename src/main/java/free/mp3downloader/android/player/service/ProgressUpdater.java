/*
 * Runnable posted on the service's main handler; each run sends one progress update, which posts
 * the next.
 */
package free.mp3downloader.android.player.service;

class ProgressUpdater implements Runnable {
    final StreamDownloader downloader;

    ProgressUpdater(StreamDownloader streamdownloader) {
        downloader = streamdownloader;
    }

    @Override
    public void run() {
        downloader.sendPlayProgress();
    }
}

/*
 * Drives one media scan of a downloaded file for a StreamDownloader: once the shared scanner
 * connects it scans the file, and a reported scan completion disconnects that scanner.
 */
package free.mp3downloader.android.player.service;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    final StreamDownloader player;
    final File file;

    MediaScanClient(StreamDownloader downloader, File file) {
        player = downloader;
        this.file = file;
    }

    @Override
    public void onMediaScannerConnected() {
        // Passing null as the MIME type lets the scanner infer the type from the file itself.
        player.scanner.scanFile(file.toString(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (path.equals(path)) {
            player.scanner.disconnect();
        }
    }
}

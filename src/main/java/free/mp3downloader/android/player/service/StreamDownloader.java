/*
 * Downloads one audio stream over HTTP into a cache file on a background thread and plays that
 * file with a MediaPlayer while it is still growing. startStreaming resets the counters and starts
 * a DownloadTask thread running downloadStream, whose copy loop calls updateBufferPlayback to
 * create the player after 128 KB and to pause and resume it around buffering, using flags shared
 * with StreamingMediaPlaybackService. At the end handleDownloadEnd either retries downloadStream
 * up to twice or starts playback if needed, saves the file through saveToLibrary and broadcasts
 * completion. service.skipPrepare is the shared stop flag; waitForStop sets it and waits for the
 * thread. Progress is sent as broadcasts, and sendPlayProgress repeats itself each second through
 * ProgressUpdater on the service's main handler.
 */
package free.mp3downloader.android.player.service;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.id3.ID3v24Tag;

import free.mp3downloader.android.player.data.StoragePaths;
import free.mp3downloader.android.search.AndroidVersion;
import free.mp3downloader.android.search.DebugLog;
import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.FallbackRequest;
import free.mp3downloader.android.source.NetworkChecker;
import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.CacheContract;
import free.mp3downloader.android.library_manager.DownloadedContract;
import free.mp3downloader.android.library_manager.HistoryContract;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fields are written by the download thread and read from the service and from the main-handler
 * progress loop, with no locking.
 */
public class StreamDownloader {
    /**
     * Null before the first startStreaming call; isFinished counts that as finished.
     */
    private Thread downloadThread;
    /**
     * Always the same cache file, downloadingMedia_.dat, so each new stream reuses the path and a
     * fresh download deletes whatever was left there.
     */
    File downloadFile;
    /**
     * Stays null until 128 KB are buffered, or until a shorter stream finishes; getDuration,
     * getCurrentPosition and setVolume return 0 or do nothing while it is null.
     */
    MediaPlayer mediaPlayer;
    private RandomAccessFile outputFile;
    /**
     * Bytes written to the cache file, counted from the start of the stream; a retry keeps this
     * value, skips that many bytes of the new response and continues writing there.
     */
    int bytesDownloaded;
    int retryCount;
    /**
     * Bitrate in kbps from the frame header that parseDuration last accepted.
     */
    private int bitrate;
    private int mediaSize;
    long pauseStartTime;
    private int totalTime;
    /**
     * 0 while downloading, -1 after giving up (malformed URL, no network or retries exhausted), 1
     * after a complete download.
     */
    int errorCode;
    private boolean paused;
    private boolean connecting;
    long elapsedMillis;
    long lastProgressTime;
    /**
     * kbRead at the moment a buffering pause began; playback resumes 100 KB later.
     */
    int bufferMark;
    final StreamingMediaPlaybackService service;
    /**
     * Response length minus 8192 bytes; progress, the preallocated file size and the completeness
     * check in handleDownloadEnd all use this reduced figure.
     */
    int contentLength;
    /**
     * Track length in ms from a probing MediaPlayer or from parseDuration; -1 if parsing gave up.
     */
    int durationMs;
    int repairAttempts;
    boolean readyToPlay;
    int bufferSize;
    /**
     * bytesDownloaded in whole KB, rounded down; the 128 KB start threshold and the 100 KB resume
     * margin are measured in it.
     */
    int kbRead;
    private int bufferState;
    MediaScannerConnection scanner;
    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnCompletionListener completionListener;

    /**
     * The two listeners are created once here and attached to every player that startMediaPlayer
     * creates.
     */
    public StreamDownloader(StreamingMediaPlaybackService service) {
        this.service = service;
        mediaPlayer = null;
        bufferState = 0;
        kbRead = 0;
        readyToPlay = true;
        completionListener = new StreamingCompletionListener(this);
        errorListener = new StreamingErrorListener(this);
    }

    /**
     * size is kept as mediaSize. duration is kept as totalTime and later sent as
     * "total_time". The retry counter (downloadRetries) is reset so the download starts at byte 0.
     * mediaPlayer is nulled so buffering creates a new player.
     */
    public void startStreaming(String mediaUrl, int size,
                               int duration) throws IOException {
        retryCount = 0;
        service.downloadRetries = 0;
        repairAttempts = 0;
        Intent intent5 = new Intent(
                "free.mp3downloader.androidstreaming_.hiddenprogress");
        service.sendBroadcast(intent5);
        mediaSize = size;
        totalTime = duration;
        mediaPlayer = null;
        DownloadTask downloadTask = new DownloadTask(this, mediaUrl);
        // downloadStream runs on this new thread. A thread from an earlier call is not stopped
        // here; waitForStop does that through skipPrepare.
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    /**
     * Sets the shared stop flag, then polls once a second until the download thread ends; an
     * interrupt ends the wait early. A thread blocked in a read can take up to its 15 s read
     * timeout to notice. skipPrepare is not cleared here, and downloadStream does nothing while it
     * is true.
     */
    void waitForStop() {
        service.skipPrepare = true;
        for (; !isFinished(); ) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                break;
            }
        }

    }

    /**
     * True when no download has been started or the thread has ended.
     */
    boolean isFinished() {
        return downloadThread == null || !downloadThread.isAlive();
    }

    // Estimates the duration in ms from the bitrate of the first valid MPEG frame header.
    public int parseDuration(InputStream inputStream, int length)
            throws IOException {
        // window holds the 12 bytes under inspection (i is its size), count is how many of them
        // are valid, and bytesRead counts the bytes discarded so far.
        byte[] window = new byte[12];
        int bytesRead = 0;
        int count = 0;
        int i = 12;
        int curSampleRate = 0;
        // Bitrate tables in kbps and sample-rate tables in Hz, indexed by header bits; a 0 entry
        // marks an invalid index.
        int bitrates1[] = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128,
                160, 192, 224, 256, 320, 0};
        int bitrates2[] = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96,
                112, 128, 144, 160, 0};
        int msec;
        int sampleRates1[] = {44100, 48000, 32000, 0};
        int sampleRates2[] = {22050, 24000, 16000, 0};
        do {
            // Gives -1 once the search comes within 12 bytes of length; the caller passes
            // contentLength - 128, so the search may cover nearly the whole response.
            if (bytesRead >= length - i) {
                msec = -1;
                return msec;
            }
            // A stop request also ends the search with -1.
            if (service.skipPrepare) {
                msec = -1;
                return msec;
            }
            // Tops the window up to 12 bytes, since a single read may return fewer.
            for (; count < i; count += inputStream.read(window, count, i
                    - count)) {
                ;
            }
            // msec is reused here as the index of the first 0xFF byte (-1 as a signed byte), or 12
            // if there is none.
            msec = 0;
            do {
                if (msec >= i) {
                    break;
                }
                if (window[msec] == -1) {
                    break;
                }
                msec++;
            } while (true);
            // Shifts so the 0xFF byte comes first. Example: 0xFF at index 5 moves bytes 5..11 to
            // 0..6, count becomes 7 and bytesRead grows by 5; with no 0xFF at all, count becomes 0
            // and the whole window is refilled.
            if (msec > 0) {
                for (int j = 0; j < i - msec; j++) {
                    window[j] = window[msec + j];
                }

                count = i - msec;
                bytesRead += msec;
            } else {
                // The window now starts with 0xFF; the second byte's value picks the first or
                // second pair of tables, and any other value means this is not a header.
                int iMpeg = -1;
                if (window[1] == -6 || window[1] == -5) {
                    iMpeg = 1;
                } else if (window[1] == -14 || window[1] == -13) {
                    iMpeg = 2;
                }
                // Drops only the leading 0xFF and keeps the other 11 bytes, so a 0xFF among them
                // is still found on the next pass.
                if (iMpeg == -1) {
                    for (int l = 0; l < 11; l++) {
                        window[l] = window[1 + l];
                    }

                    count = 11;
                    bytesRead++;
                } else {
                    if (iMpeg == 1) {
                        // The high four bits of the third byte index the bitrate table and the
                        // next two bits index the sample-rate table.
                        bitrate = bitrates1[(window[2] & 0xf0) >> 4];
                        curSampleRate = sampleRates1[(window[2] & 0xc) >> 2];
                    } else {
                        bitrate = bitrates2[(window[2] & 0xf0) >> 4];
                        curSampleRate = sampleRates2[(window[2] & 0xc) >> 2];
                    }
                    // The sample rate only validates the header, and every frame is assumed to
                    // share this bitrate. The length is turned into bits after rounding down to
                    // whole thousands of bytes, then divided by kbps to give ms: 4,000,000 bytes
                    // at 128 kbps gives 4000 * 8 * 1000 / 128 = 250,000 ms.
                    if (bitrate != 0 && curSampleRate != 0) {
                        int k = (length / 0x3e8) * 8 * 0x3e8;
                        msec = k / bitrate; //很关键，最后算出整个媒体时常
                        return msec;
                    }
                    // A 0 table entry means a bad header: skip two bytes and keep searching.
                    for (int i1 = 0; i1 < 10; i1++) {
                        window[i1] = window[2 + i1];
                    }

                    bytesRead += 2;
                    count = 10;
                }
            }
        } while (true);
    }

    /**
     * Connects, finds the duration, then copies the response into the cache file while
     * updateBufferPlayback starts and paces playback. It ends in handleDownloadEnd, which may call
     * this method again for a retry; a failure before the copy loop broadcasts URL_ERROR and
     * returns.
     */
    public void downloadStream(String url) {
        InputStream inputStream;
        errorCode = 0;
        connecting = false;
        // With the stop flag already set, nothing happens, not even an error broadcast.
        if (!service.skipPrepare) {
            try {
                URL mUrl = new URL(url);
                java.net.HttpURLConnection urlConnection = (HttpURLConnection) mUrl.openConnection();
                // Both the connect and each read time out after 15 s.
                urlConnection.setConnectTimeout(15000);
                urlConnection.setReadTimeout(15000);
                urlConnection.setRequestProperty(
                        "Cookie",
                        "qqmusic_fromtag=10; qqmusic_sosokey=YOUR_SOSOKEY");
                urlConnection.connect();
                int responseCode = urlConnection.getResponseCode();

                // Any status but 200 counts as an error, including 206, so a retry requests the
                // whole stream again and skips the bytes it already has.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    if (!service.skipPrepare) {
                        InputStream stream = new BufferedInputStream(urlConnection
                                .getInputStream());
                        inputStream = stream;
                        contentLength = urlConnection.getContentLength();
                        // Example: a header length of 5,000,000 gives 4,991,808.
                        contentLength -= 8192;
                        // Unless the stream type is 1, a separate MediaPlayer prepares the URL
                        // only to read its duration; on a retry the playing mediaPlayer stays.
                        // Type 1 parses the frame header from this stream.
                        if (getStreamType() != 1) {
                            MediaPlayer probe = new MediaPlayer();
                            probe.setDataSource(url);
                            // prepare blocks while the probe opens its own connection to the same
                            // URL.
                            probe.prepare();
                            durationMs = probe.getDuration(); //媒体时常
                            probe.release();
                        } else {
                            // the header bytes parsed are read again into the file
                            inputStream.mark(contentLength);
                            // The limit keeps parsing 128 bytes short of contentLength, and the
                            // mark was set at contentLength, so reset still works after reading
                            // that far.
                            int j = parseDuration(inputStream, contentLength - 128);
                            inputStream.reset();
                            durationMs = j;
                        }
                    } else {
                        return;
                    }
                } else {
                    Intent intent5 = new Intent(
                            "free.mp3downloader.android.URL_ERROR");
                    service.sendBroadcast(intent5);
                    return;
                }
            } catch (MalformedURLException e) {
                errorCode = -1;
                e.printStackTrace();
                Intent intent5 = new Intent(
                        "free.mp3downloader.android.URL_ERROR");
                service.sendBroadcast(intent5);
                return;
            } catch (IOException e) {
                Intent intent5 = new Intent(
                        "free.mp3downloader.android.URL_ERROR");
                service.sendBroadcast(intent5);
                return;
            } catch (Exception e) {
                Intent intent5 = new Intent(
                        "free.mp3downloader.android.URL_ERROR");
                service.sendBroadcast(intent5);
                e.printStackTrace();
                return;
            }
            // No stream was opened: report it like the other failures.
            if (inputStream == null) {
                Intent intent5 = new Intent(
                        "free.mp3downloader.android.URL_ERROR");
                service.sendBroadcast(intent5);
                return;
            } else {
                // The cache directory is created if needed before the file is opened.
                AndroidVersion.ensureDirectory(StoragePaths.getCachePath());
                String s1 = StoragePaths.getCachePath();
                downloadFile = new File(s1 + "/" + "downloadingMedia_" + ".dat");
                // a retry keeps the bytes already written
                if (downloadFile.exists() && service.downloadRetries == 0) {
                    downloadFile.delete();
                }
                try {
                    try {
                        // setLength gives the file its final size before any byte is written.
                        outputFile = new RandomAccessFile(downloadFile, "rw");
                        outputFile.setLength(contentLength);

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (e.getMessage() != null
                                && e.getMessage().indexOf("sdcard is unwriteable") != -1) {
                            Intent intent5 = new Intent(
                                    "free.mp3downloader.android.URL_ERROR");
                            service.sendBroadcast(intent5);
                            return;
                        } else {
                            Intent intent5 = new Intent(
                                    "free.mp3downloader.android.URL_ERROR");
                            service.sendBroadcast(intent5);
                            return;
                        }
                    }
                    // Each read takes up to 32,786 bytes into this buffer.
                    byte bytes[] = new byte[32786];
                    int j = 0;
                    // bytesSinceCheck counts bytes since the last buffering check; totalRead is
                    // the running byte count behind bytesDownloaded.
                    int bytesSinceCheck = 0;
                    int totalRead = 0;
                    if (service.downloadRetries != 0) {
                        // skip may stop short: repeat it until the bytes already written are passed
                        for (long left = bytesDownloaded, n; left > 0; left -= n) {
                            if ((n = inputStream.skip(left)) <= 0) break;
                        }
                        // Writing continues at the same offset, so the file keeps its earlier
                        // bytes.
                        outputFile.seek(bytesDownloaded);
                    }
                    do {
                        // On a stop request the partial file is deleted, and after the stream is
                        // closed the method returns without handleDownloadEnd.
                        if (service.skipPrepare) {
                            bufferState = 0;
                            downloadFile.delete();
                            break;
                        }
                        try {
                            j = inputStream.read(bytes);
                        } catch (Exception e) {
                            // A read error counts as end of data, so the loop ends and
                            // handleDownloadEnd decides from the byte count whether to retry.
                            j = 0;
                        }
                        if (j <= 0) {
                            break;
                        }
                        try {
                            outputFile.write(bytes, 0, j);
                            bytesSinceCheck += j;
                            // a retried download keeps counting from the bytes already received
                            if (service.downloadRetries != 0) {
                                // downloadRetries is nonzero only during retries started by
                                // handleDownloadEnd.
                                totalRead = bytesDownloaded;
                            }
                            totalRead += j;
                            bytesDownloaded = totalRead;
                            // Example: 262,144 bytes gives kbRead 256.
                            kbRead = totalRead / 1024;
                            // Buffering and progress
                            // are checked whenever more than 840 bytes arrive, which is nearly
                            // every read.
                            if (bytesSinceCheck > 840) {
                                updateBufferPlayback();
                                // Loading progress is sent only while below contentLength; the
                                // final value is sent after the loop.
                                if (bytesDownloaded < contentLength
                                        && bytesDownloaded > 0) {
                                    sendLoadingProgress();
                                }
                                bytesSinceCheck = 0;
                            }
                        } catch (Exception e) {
                            // A write failure ends the download with URL_ERROR and no retry.
                            e.printStackTrace();
                            Intent intent9 = new Intent(
                                    "free.mp3downloader.android.URL_ERROR");
                            service.sendBroadcast(intent9);
                            return;
                        }
                    } while (shouldContinue());
                    inputStream.close();
                    if (service.skipPrepare) {
                        return;
                    }
                    sendLoadingProgress();
                    if (!shouldContinue() || service.skipPrepare) {
                        // handleDownloadEnd may run a full retry of downloadStream on this thread,
                        // so this call can take as long as the rest of the download.
                        handleDownloadEnd();
                        if (downloadFile.exists()) {
                            downloadFile.delete();
                        }
                    } else {
                        handleDownloadEnd();
                    }
                    return;
                } catch (FileNotFoundException e1) {
                    // An IOException from skip, seek or close is only logged; no error broadcast
                    // is sent.
                    e1.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns false, and pauses any player, when this object's paused flag is set; the copy loop
     * then stops after the current write.
     */
    private boolean shouldContinue() {
        boolean flag = true;
        if (paused) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            flag = false;
        }

        return flag;
    }

    /**
     * Creates the player once 128 KB are in the file. After that, service flags drive buffering:
     * bufferUnderrun requests a pause, paused marks one in progress, and playing records that the player
     * should restart. Exceptions are logged so the download loop keeps running.
     */
    private void updateBufferPlayback() {
        try {
            if (mediaPlayer == null) {
                // kbRead counts from the start of the stream, so after a retry past 128 KB the
                // player starts on the next check.
                if (kbRead >= 128) {
                    try {
                        startMediaPlayer();
                    } catch (Exception ex) {
                        DebugLog.logError(getClass().getName(),
                                "Error copying buffered content.", ex);
                    }
                }
            } else {
                // lastPosition keeps the last nonzero position in ms.
                if (mediaPlayer.getCurrentPosition() > 0) {
                    service.lastPosition = mediaPlayer
                            .getCurrentPosition();
                }
                // A new buffering pause starts only when bufferUnderrun is set and no pause is
                // running; while one runs, each check tests whether enough data has arrived.
                if (service.paused || service.bufferUnderrun) {
                    if (!service.paused) {
                        if (service.bufferUnderrun) {
                            Intent intent = new Intent(
                                    "free.mp3downloader.androidstreaming_.showProgress");
                            service.sendBroadcast(intent);
                            service.paused = true;
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                            // playing = true marks that the player must be restarted when the
                            // pause ends.
                            service.playing = true;
                            bufferMark = kbRead;
                            pauseStartTime = System.currentTimeMillis();
                        }
                    } else {
                        elapsedMillis = System.currentTimeMillis()
                                - pauseStartTime;
                        if (elapsedMillis != 0L
                                && elapsedMillis > 20000L
                                && elapsedMillis < 0x36ee80L) {
                            ;
                        }
                        // resume once another 100 KB have been buffered
                        if (kbRead - bufferMark >= 100) {
                            // Clearing bufferUnderrun lets a later request start a new buffering pause.
                            service.bufferUnderrun = false;
                            // Example: a pause that began at kbRead 300 ends once kbRead reaches
                            // 400. start is called only if the player is stopped and the pause was
                            // marked for restart.
                            if (!mediaPlayer.isPlaying() && service.paused
                                    && service.playing) {
                                mediaPlayer.start();
                            }
                            service.paused = false;
                            readyToPlay = true;
                            long now = System.currentTimeMillis();
                            Intent nf3 = new Intent(
                                    "free.mp3downloader.androidstreaming_.hiddenprogress");
                            service.sendBroadcast(nf3);
                            if (lastProgressTime == 0L)
                                lastProgressTime = now;
                            else if (now - lastProgressTime > 1000L)
                                lastProgressTime = now;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the cache file while it is still being written.
     * If setup fails after construction, mediaPlayer stays
     * non-null, so updateBufferPlayback does not try to create a player again.
     */
    private void startMediaPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            // The partial wake lock keeps the CPU running during playback; this needs the
            // WAKE_LOCK permission.
            mediaPlayer.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            // The source is the growing cache file; prepare works on the bytes already written.
            mediaPlayer.setDataSource(downloadFile.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Starts the progress polling chain and reports the track length.
            sendPreloadComplete();
        } catch (Exception e) {
            // Any setup failure is reported once through MEDIAPLAYER_ERROR_ and is not retried
            // here.
            DebugLog.logError(getClass().getName(),
                    "Error initializing the MediaPlayer.", e);
            e.printStackTrace();
            Intent intent = new Intent(
                    "free.mp3downloader.android.MEDIAPLAYER_ERROR_");
            service.sendBroadcast(intent);
        }
    }

    /**
     * Percentage of contentLength received, computed from whole KB, so it lags by up to 1023
     * bytes. Example: kbRead 512 with contentLength 4,991,808 gives 524,288 / 4,991,808 * 100,
     * about 10.5.
     */
    private void sendLoadingProgress() {
        Intent UpdateLoadingTime = new Intent(
                "free.mp3downloader.androidstreaming_.loadingdata");
        float fLoadingProgress = ((float) (kbRead * 1024) / (float) contentLength) * 100;

        UpdateLoadingTime.putExtra("total_kb_read", kbRead);
        UpdateLoadingTime.putExtra("load_progress", fLoadingProgress);
        service.sendBroadcast(UpdateLoadingTime);
    }

    /**
     * Does nothing once a stop is requested. total_time is the duration passed to startStreaming,
     * not durationMs.
     */
    private void sendPreloadComplete() {
        if (!service.skipPrepare) {
            sendPlayProgress();
            Intent nf1 = new Intent(
                    "free.mp3downloader.androidstreaming_.preloadcomplete");
            nf1.putExtra("total_time", totalTime);
            service.sendBroadcast(nf1);
        }
    }

    /**
     * The else branch runs when at most 4096 bytes of contentLength are missing or the stop flag
     * is set. Example: contentLength 4,991,808 with 4,990,000 written leaves 1,808, so the
     * download completes; with 3,000,000 written it takes the retry path.
     */
    private void handleDownloadEnd() {
        int len = contentLength - bytesDownloaded;
        if (len > 4096 && !service.skipPrepare) {
            try {
                // Waits 2 s, then reads the network type; type 0 gives up and any other value
                // retries.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int type = NetworkChecker.getNetworkType(service.context);
            switch (type) {
                case 0:
                    // no network: give up on this stream
                    if (downloadFile.exists()) {
                        downloadFile.delete();
                    }
                    // When AppConfig's fallbackMode is 1 and fallbackState is 0, a FallbackRequest
                    // for AppConfig.streamUrl is sent; the same check runs after the last retry.
                    if (AppConfig.fallbackMode == 1
                            && AppConfig.fallbackState == 0) {
                        String mp3Url = AppConfig.streamUrl;
                        new FallbackRequest(service).send(mp3Url);
                    }
                    errorCode = -1;
                    break;
                default:
                    // Retries run recursively on this thread with service.url. downloadRetries 1 and
                    // 2 retry, and 3 gives up, so there are at most two retries.
                    service.downloadRetries++;
                    if (service.downloadRetries < 3) {
                        downloadStream(service.url);
                    } else {
                        if (AppConfig.fallbackMode == 1
                                && AppConfig.fallbackState == 0) {
                            String mp3Url = AppConfig.streamUrl;
                            new FallbackRequest(service).send(mp3Url);
                        }
                        errorCode = -1;
                    }
                    break;
            }
        } else {
            errorCode = 1;
            // a stream shorter than the 128 KB buffer starts playing now
            if (mediaPlayer == null) {
                startMediaPlayer();
            }
            // saveToLibrary moves downloadFile away, so it runs after startMediaPlayer, which
            // opens the file by its path.
            if (service.parentSave) {
                saveToLibrary();
            }
            Intent nf = new Intent(
                    "free.mp3downloader.androidstreaming_.downloadcomplete");
            service.sendBroadcast(nf);
            DebugLog.log(getClass().getName(), "fireDataFullyLoaded");
            // queueEnded makes each progress tick also resend loading progress.
            service.queueEnded = true;
            Intent fullyLoaded = new Intent(
                    "free.mp3downloader.androidstreaming_.loadcomplete");
            fullyLoaded.putExtra("total_kb_read", kbRead);
            service.sendBroadcast(fullyLoaded);

        }
    }

    /**
     * Sends the play position as a percentage and reposts itself through ProgressUpdater on the
     * main handler one second later, so a single call starts a loop.
     */
    final void sendPlayProgress() {
        float position = 0;
        try {
            if (mediaPlayer != null) {
                // position stays 0 while the player is not playing, so the loop keeps polling
                // through pauses.
                if (mediaPlayer.isPlaying()) {
                    position = (float) mediaPlayer
                            .getCurrentPosition();
                }
                if (mediaPlayer.isPlaying()) {
                    if (service.queueEnded) {
                        sendLoadingProgress();
                    }

                    Intent nf2 = new Intent(
                            "free.mp3downloader.androidstreaming_.playprogress");
                    // Example: 30,000 ms of 240,000 ms gives 12.5.
                    nf2.putExtra("play_progress", (position / durationMs) * 100);
                    service.sendBroadcast(nf2);
                }

                ProgressUpdater updater = new ProgressUpdater(this);
                // The loop ends when the player is null, a stop is requested, position passes
                // durationMs (even 0 does when durationMs is -1), or any call throws.
                if (position <= durationMs) {
                    if (!service.skipPrepare)
                        service.mainHandler.postDelayed(updater, 1000);
                }
            }
        } catch (Exception ex) {
            DebugLog.logError("BBB", "", ex);
        }

    }

    /**
     * 0 until a player exists, then durationMs, which can be -1 when parsing gave up.
     */
    public int getDuration() {
        int i = 0;
        if (mediaPlayer != null) {
            i = durationMs;
        }
        return i;
    }

    /**
     * 0 with no player or when the player call throws.
     */
    public int getCurrentPosition() {
        int i;
        if (mediaPlayer != null) {
            try {
                i = mediaPlayer.getCurrentPosition();
                return i;
            } catch (Exception ex) {
            }
        }
        i = 0;

        return i;
    }

    /**
     * The same level goes to both channels; nothing happens before the player exists.
     */
    public void setVolume(float f) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(f, f);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Writes title, album and artist into the file's tag through jaudiotagger, creating an ID3v2.4
     * tag when none exists; commit rewrites the file. Any error is ignored and the result is
     * always true.
     */
    boolean writeTags(String path, String title, String album1, String artist1) {
        boolean flag = true;
        try {
            org.jaudiotagger.audio.AudioFile mp3File = AudioFileIO.read(new File(path));
            org.jaudiotagger.tag.Tag tag = mp3File.getTag();
            if (tag == null) {
                ID3v24Tag idTag = new ID3v24Tag();
                idTag.setField(FieldKey.TITLE, title);
                idTag.setField(FieldKey.ALBUM, album1);
                idTag.setField(FieldKey.ARTIST, artist1);
                mp3File.setTag(idTag);
                mp3File.commit();
            } else {
                tag.setField(FieldKey.TITLE, title);
                tag.setField(FieldKey.ARTIST, artist1);
                tag.setField(FieldKey.ALBUM, album1);
                mp3File.commit();
            }
        } catch (Exception e) {
            // tagging is best effort
        }
        return flag;
    }

    /**
     * Runs on the completion path of handleDownloadEnd. With saving on, it moves the cache file
     * into the download folder and records it in the song, history and downloaded tables, or only
     * updates history if the URL is already known; with saving off, it moves the file into the
     * cache folder and records it in the cache table. With no trackInfo it only clears that field.
     */
    private void saveToLibrary() {
        boolean isRenameSuccess = false;
        boolean isDownloadSuccess = false;
        // The issave preference is read on each save and defaults to true.
        service.saveEnabled = PreferenceManager
                .getDefaultSharedPreferences(service.context)
                .getBoolean(
                        "issave",
                        true);

        if (service.trackInfo != null) {
            // Example: the title " Live/Take 2 " becomes "Live_Take 2"; the same name is used for
            // both the .mp3 and the .dat target.
            String cacheFileName = service.trackInfo.getTitle().trim()
                    .replace('/', '_').replace(File.separatorChar, '_');
            getCacheSizeMb();
            prepareFileName(cacheFileName);

            File downloadsFile = new File(
                    StoragePaths.getDownloadPath(service.context) + "/"
                            + cacheFileName + ".mp3");
            File cacheFile = new File(
                    StoragePaths.getCachePath() + "/" + cacheFileName
                            + ".dat");
            DebugLog.log("BBB", "STREAMING:isSave" + service.saveEnabled);
            if (service.saveEnabled) {
                DebugLog.debug("AAA", "STREAMING:isSave1" + downloadsFile);
                // An existing file of the same name is never overwritten; isRenameSuccess stays
                // false and the else branch below deletes the download.
                if (!downloadsFile.exists()) {
                    isRenameSuccess = downloadFile.renameTo(downloadsFile);
                }
            } else {
                isDownloadSuccess = downloadFile.renameTo(cacheFile);
            }

            // The scanner is connected for downloadsFile whether or not the file was moved there.
            scanner = new MediaScannerConnection(service.context,
                    new MediaScanClient(this, downloadsFile));
            scanner.connect();
            DebugLog.log("BBB", "STREAMING:isSave2" + isRenameSuccess);
            if (isRenameSuccess) {
                DebugLog.log("BBB", "STREAMING:isSave3" + service.saveEnabled);
                if (service.trackInfo != null) {
                    DebugLog.log("BBB",
                            "song.getUrl()" + service.trackInfo.getUrl());
                    String[] columns = {
                            "_id"
                    };
                    /* 预先查询重复 */
                    Cursor mediaStoreCursor = service
                            .getContentResolver()
                            .query(AllSongContract.contentUri,
                                    columns,
                                    "m_data_url = ?",
                                    new String[]{service.trackInfo
                                            .getUrl()
                                    }, null
                            );

                    // A song row with the same URL means the track is already known: only its
                    // history row is updated, with a new timestamp, and no rows are added.
                    if (mediaStoreCursor != null) {
                        if (mediaStoreCursor.moveToFirst()) {
                            ContentValues value = new ContentValues();
                            int songId = mediaStoreCursor.getInt(mediaStoreCursor
                                    .getColumnIndex("_id"));
                            mediaStoreCursor.close();
                            value.put(
                                    "m_sid",
                                    songId
                            );
                            value.put(
                                    "hp_songname",
                                    service.trackInfo.getTitle()
                            );
                            value.put(
                                    "hp_atist",
                                    service.trackInfo.getArtist()
                            );
                            value.put("hp_album", service.trackInfo.getAlbum());
                            value.put(
                                    "hp_fpath",
                                    service.trackInfo
                                            .getLocalPath()
                            );
                            value.put("hp_timestamp",
                                    System.currentTimeMillis());
                            service.getContentResolver()
                                    .update(HistoryContract.contentUri, value,
                                            "m_sid = ? ",
                                            new String[]{"" + songId});

                            return;
                        } else {
                            mediaStoreCursor.close();
                        }
                    }

                    // Local path, size and duration are set first so the tagging and inserts below
                    // use the new path.
                    service.trackInfo.setLocalPath(downloadsFile.toString());
                    service.trackInfo.setSize(contentLength);
                    service.trackInfo.setDuration(durationMs);
                    // 写入tag
                    writeTags(service.trackInfo.getLocalPath(),
                            service.trackInfo.getTitle(), service.trackInfo.getAlbum(),
                            service.trackInfo.getArtist());
                    // The genre is read back from the file after tagging.
                    String s2 = AndroidVersion.readGenre(new File(
                            service.trackInfo.getLocalPath()));
                    /* 写入媒体数据库 */
                    ContentValues values = new ContentValues();
                    values.put("m_title", service.trackInfo.getTitle());
                    values.put("m_artist", service.trackInfo.getArtist());
                    values.put("m_album", service.trackInfo.getAlbum());
                    values.put("m_fpath", service.trackInfo.getLocalPath());
                    values.put("m_data_url", service.trackInfo.getUrl());
                    values.put("r_duration", service.trackInfo.getDuration());
                    values.put("m_genres", s2);

                    Uri url = service.getContentResolver().insert(
                            AllSongContract.contentUri, values);
                    // The new row id is the last segment of the returned URI.
                    int newInsertCode = Integer
                            .parseInt(url.getLastPathSegment());

                    if (newInsertCode != -1) {
                        /* 写入历史数据库 */
                        ContentValues valuehistory = new ContentValues();
                        valuehistory.put("m_sid", newInsertCode);
                        valuehistory.put("hp_songname",
                                service.trackInfo.getTitle());
                        valuehistory.put("hp_atist",
                                service.trackInfo.getArtist());
                        valuehistory.put("hp_album",
                                service.trackInfo.getAlbum());
                        valuehistory.put("hp_fpath",
                                service.trackInfo.getLocalPath());
                        valuehistory.put("hp_timestamp",
                                System.currentTimeMillis());
                        service.getContentResolver().insert(
                                HistoryContract.contentUri, valuehistory);
                        /* 写入下载数据库 */
                        ContentValues downloadValues = new ContentValues();
                        downloadValues.put("songname",
                                service.trackInfo.getTitle());
                        downloadValues.put("atist",
                                service.trackInfo.getArtist());
                        downloadValues.put("album",
                                service.trackInfo.getAlbum());
                        downloadValues.put("fpath",
                                service.trackInfo.getLocalPath());
                        downloadValues.put("d_url",
                                service.trackInfo.getUrl());
                        downloadValues.put("m_sid", newInsertCode);
                        // This row stores service.duration, while the song row got durationMs
                        // through trackInfo.
                        downloadValues.put("d_duration",
                                service.duration);
                        try {
                            service.context.getContentResolver().insert(
                                    DownloadedContract.contentUri,
                                    downloadValues);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        Intent nf2 = new Intent("download_complete");
                        service.context.sendBroadcast(nf2);
                    } else {
                        Toast.makeText(service.context,
                                "insert database  failed", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // not renamed: drop the stream's own copy, never a file already in the folders
                downloadFile.delete();

                // Only a successful move into the cache folder adds a cache-table row.
                if (isDownloadSuccess) {
                    /* 写入cache数据库 */
                    ContentValues cacheValues = new ContentValues();
                    cacheValues.put("songname",
                            service.trackInfo.getTitle());
                    cacheValues.put("atist",
                            service.trackInfo.getArtist());
                    cacheValues.put("album",
                            service.trackInfo.getAlbum());
                    cacheValues.put("d_url",
                            service.trackInfo.getUrl());
                    cacheValues.put("d_duration", durationMs);
                    cacheValues.put("d_cachtime",
                            System.currentTimeMillis());
                    cacheValues.put("fpath", "" + cacheFile);
                    service.getContentResolver().insert(CacheContract.contentUri,
                            cacheValues);
                }
            }
        }
        // trackInfo is cleared, so a later completion saves nothing until new track info is set.
        service.trackInfo = null;
    }

    /**
     * Total size of the files directly in the cache folder, in whole MB; example: 3,145,728 bytes
     * gives 3.
     */
    private int getCacheSizeMb() {
        int iCaChe = 0;
        File cache = new File(StoragePaths.getCachePath());
        File[] files = cache.listFiles();
        long totalBytes = 0;
        for (File f : files) {
            totalBytes += f.length();
        }
        iCaChe = (int) totalBytes / 1024 / 1024;
        return iCaChe;
    }

    private void prepareFileName(String s) {

    }

    /**
     * Forces streamType to 1 when AppConfig.streamUrl equals one fixed value; otherwise it returns
     * the service's current streamType unchanged.
     */
    private int getStreamType() {
        if ("http://stream".equals(AppConfig.streamUrl)) {
            service.streamType = 1;
        }

        return service.streamType;
    }
}

/*
 * Acts on the user's choice for one SongInfo by streaming it or starting a download, and sets the
 * fragment's isStreaming or isDownloading flag to match. Both branches take the url from the song
 * but the title, artist and album from the fragment. When searchMethod is 1, each action is also
 * reported through EngineFeedback for the fragment's currentUrl.
 */
package free.mp3downloader.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.EngineFeedback;
import free.mp3downloader.android.source.SongInfo;
import free.mp3downloader.android.source.UrlResolveTask;

/**
 * Handles the choice made in the dialog of a search result.
 *
 */
class ResultDialogListener implements android.content.DialogInterface.OnClickListener {
    
    final SearchResultFragment fragment;
    final SongInfo song;

    ResultDialogListener(SearchResultFragment fragment, SongInfo song) {
        this.fragment = fragment;
        this.song = song;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 starts NetStreamStarterActivity and records a stream. Item 1 resolves the url
        // and records a download. Other indexes do nothing.
        switch (which) {
            case 0:
                ((NotificationManager)fragment.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(101);
                ((NotificationManager)fragment.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1100);
                NetStreamStarterActivity.startStream(fragment.context, song.songUrl, fragment.title, fragment.artist, fragment.album, song.albumUrl, fragment.searchSource);
                // The service may not be bound yet, so its state is set to 1 only when the static
                // reference exists.
                if (StreamingServiceManager.service != null) {
                    StreamingServiceManager.service.setState(1);
                }
                fragment.isStreaming = true;
                if (AppConfig.searchMethod == 1) {
                    new EngineFeedback(fragment.context).recordStream(fragment.currentUrl);
                }
                break;
                
            case 1:
                // downloadPending is set before the resolve task is created and started.
                fragment.downloadPending = true;
                // An earlier resolve task is cancelled with interruption, so only the latest
                // choice resolves a url; the new task then replaces it in the fragment.
                if (fragment.resolveTask != null) {
                    fragment.resolveTask.cancel(true);
                }
                fragment.resolveTask = new UrlResolveTask(fragment);
                fragment.resolveTask.execute(new String[] {song.songUrl, fragment.title, fragment.artist, fragment.album});
                fragment.isDownloading = true;
                if (AppConfig.searchMethod == 1) {
                    new EngineFeedback(fragment.context).recordDownload(fragment.currentUrl);
                }
                break;
        }
    }
}

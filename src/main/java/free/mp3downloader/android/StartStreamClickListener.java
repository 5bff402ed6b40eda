/*
 * Click handler for a search result. It starts streaming the entry's song link with the selected
 * title, artist and album, the entry's album link and searchSource. It then marks streaming as
 * started and dismisses the result dialog.
 */
package free.mp3downloader.android;

import android.app.NotificationManager;
import android.view.View;

import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.EngineFeedback;
import free.mp3downloader.android.source.SongInfo;

class StartStreamClickListener implements View.OnClickListener
{
    final Search_Actvity activity;
    final SongInfo       entry;

    StartStreamClickListener(Search_Actvity actvity, SongInfo entry)
    {
        this.activity = actvity;
        this.entry = entry;
    }

    public void onClick(View v)
    {

        ((NotificationManager) activity.appContext
            .getSystemService(activity.appContext.NOTIFICATION_SERVICE))
            .cancel(101);

        ((NotificationManager) activity.appContext
            .getSystemService(activity.appContext.NOTIFICATION_SERVICE))
            .cancel(1100);

        // Notifications 101 and 1100 are cancelled above before the stream starts; the streaming
        // service's own notification is cancelled after it.
        NetStreamStarterActivity.startStream(activity.appContext, entry.songUrl,
            activity.selectedTitle, activity.selectedArtist, 
            activity.selectedAlbum, entry.albumUrl,
            activity.searchSource);

        // The service is a static field that may be null, in which case the call is skipped.
        if (StreamingServiceManager.service != null)
        {
            StreamingServiceManager.service
                .cancelNotification();
        }

        // A static flag on Search_Actvity, set on every click regardless of searchMethod.
        Search_Actvity.streamStarted = true;

        // Only searchMethod 1 logs the stream, and it logs selectedUrl rather than the entry link.
        if (AppConfig.searchMethod == 1)
        {
            new EngineFeedback(activity.appContext).recordStream(activity.selectedUrl);
        }
        activity.resultDialog.dismiss();
    }
}

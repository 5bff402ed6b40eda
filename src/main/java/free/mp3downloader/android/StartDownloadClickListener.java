package free.mp3downloader.android;

import android.view.View;

import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.EngineFeedback;
import free.mp3downloader.android.source.SongInfo;
import free.mp3downloader.android.source.UrlResolveTask;

/**
 * Resolves the entry link for download along with the selected title, artist and album.
 */
class StartDownloadClickListener implements View.OnClickListener
{
    final Search_Actvity activity;
    final SongInfo       entry;

    StartDownloadClickListener(Search_Actvity actvity, SongInfo entry)
    {
        this.activity = actvity;
        this.entry = entry;
    }

    public void onClick(View v)
    {
        activity.isDownloadEnabled = true;

        // An earlier resolve task is cancelled with cancel(true) before it is replaced.
        if (activity.resolveTask != null)
        {
            activity.resolveTask.cancel(true);
        }
        activity.resolveTask = new UrlResolveTask(activity);
        activity.resolveTask.execute(new String[]
            {
                entry.songUrl, activity.selectedTitle,
                            activity.selectedArtist, activity.selectedAlbum
            });

        Search_Actvity.downloadStarted = true;

        // Only searchMethod 1 logs the download, and it logs selectedUrl rather than the entry link.
        if (AppConfig.searchMethod == 1)
        {
            new EngineFeedback(activity.appContext).recordDownload(activity.selectedUrl);
        }
        activity.resultDialog.dismiss();
    }
}

/*
 * Next-page click handler for the search screen. When the current result has a next-page link, it
 * refreshes the list, shows the loading bar, advances selectedPage and starts a new SearchTask
 * over that link.
 */
package free.mp3downloader.android;

import android.view.View;

import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.SearchTask;

/**
 * Requests the next page with rankedEngines whenever a next page URL exists, regardless of
 * searchMethod or engineMode.
 */
class RankedNextPageListener implements View.OnClickListener
{
    final Search_Actvity activity;

    RankedNextPageListener(Search_Actvity actvity)
    {
        this.activity = actvity;
    }

    public void onClick(View v)
    {
        // finishedEngines is reset on every click, even when no request follows.
        AppConfig.finishedEngines = 0;
        if (activity.resultAdapter != null && activity.resultAdapter.current.nextPageUrl != null)
        {
            activity.resultAdapter.notifyDataSetChanged();
            activity.pagerBar.showLoading();

            // The page counter rises before the task starts, so it already names the page being
            // loaded.
            activity.resultAdapter.selectedPage += 1;

            // The new task replaces activity.searchTask; the previous task is not cancelled here.
            activity.searchTask = new SearchTask(activity, 
                activity.rankedEngines, null, activity.appContext);
            activity.searchTask.execute(new String[] { "2", activity.resultAdapter.current.nextPageUrl });

        }
    }
}

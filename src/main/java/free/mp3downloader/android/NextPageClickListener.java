/*
 * Click handler that requests the next page of search results. It bumps the adapter's page number,
 * shows the footer's loading state and runs a new SearchTask over the ranked engines with mode "2"
 * and the query's next-page url, keeping the task in fragment.searchTask.
 */
package free.mp3downloader.android;

import android.view.View;

import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.SearchTask;

class NextPageClickListener implements View.OnClickListener {
    
    final SearchResultFragment fragment;
    
    NextPageClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The finished-engine counter is reset on every click, even when no page follows.
        AppConfig.finishedEngines = 0;

        // Nothing loads before an adapter exists or once the last result had no next-page url.
        if (fragment.adapter == null || fragment.adapter.query.nextPageUrl == null) {
            return;
        }
        
        fragment.adapter.notifyDataSetChanged();
        fragment.footerBar.showLoading();
        fragment.adapter.pageNumber++;
        
        fragment.searchTask = new SearchTask(fragment, fragment.rankedEngines, null, fragment.context);
        fragment.searchTask.execute(new String[] {
            "2", fragment.adapter.query.nextPageUrl
        });
    }
}

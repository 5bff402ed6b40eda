package free.mp3downloader.android;

import android.view.View;

import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.SearchResult;
import free.mp3downloader.android.source.SearchTask;

/**
 * Loads the next page when clicked: one task per pending page in search mode 2, otherwise one
 * task for the current query url.
 */
class FragmentLoadMoreListener implements View.OnClickListener {

    final SearchResultFragment fragment;
    
    FragmentLoadMoreListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The counter is reset even when the click is then ignored.
        AppConfig.finishedEngines = 0;
        
        // Without an adapter there is nothing to load. In search mode 1, a missing query url also
        // stops here, and in search mode 2 with all engines, no result with a next page.
        if (fragment.adapter == null 
                || (AppConfig.searchMethod == 1 && fragment.adapter.query.nextPageUrl == null)
                || (AppConfig.engineMode == 0 && AppConfig.searchMethod == 2 && fragment.adapter.pendingPages.isEmpty())) {
            return;
        }
        
        fragment.adapter.notifyDataSetChanged();
        fragment.footerBar.showLoading();
        // Each accepted click advances one page before any task runs.
        fragment.adapter.pageNumber++;

        if (AppConfig.engineMode == 0) {
            
            if (AppConfig.searchMethod == 2) {
                // Pending pages without a url are skipped. These tasks are kept in
                // fragment.engineTasks, so onDestroy cancels them.
                for (int i = 0; i < fragment.adapter.pendingPages.size(); i++) {
                    if (((SearchResult) fragment.adapter.pendingPages.get(i)).nextPageUrl == null) {
                        continue;
                    }
                    
                    // pick the engine from the host of the result's url
                    String engine = null;
                    if (((SearchResult) fragment.adapter.pendingPages.get(i)).nextPageUrl.startsWith("http://mp3.sogou.com")) {
                        engine  = "sougou";
                    } else if (((SearchResult) fragment.adapter.pendingPages.get(i)).nextPageUrl.startsWith("http://mp3bear.com")) {
                        engine  = "mp3bear";
                    } else if (((SearchResult) fragment.adapter.pendingPages.get(i)).nextPageUrl.startsWith("http://www.xiami.com")) {
                        engine  = "xiami";
                    } else if (((SearchResult) fragment.adapter.pendingPages.get(i)).nextPageUrl.startsWith("http://cgi.music.soso.com")) {
                        engine  = "soso";
                    } else {
                        // Any other prefix, including an https url, falls back to dilandau.
                        engine  = "dilandau";
                    }
                    
                    fragment.engineTasks.add(new SearchTask(fragment, fragment.rankedEngines, engine, fragment.context).execute(new String[] {
                        "2", 
                        ((SearchResult) fragment.adapter.pendingPages.get(i)).nextPageUrl
                    }));
                }
                // The pending pages are cleared after all tasks start, so a second click in mode
                // 2 is ignored until an engine reports another page.
                fragment.adapter.pendingPages.clear();
                
            } else {
                fragment.searchTask = new SearchTask(fragment, fragment.rankedEngines, null, fragment.context);                
                fragment.searchTask.execute(new String[] {
                    "2", 
                    fragment.adapter.query.nextPageUrl
                });
            }
        } else if (AppConfig.engineMode == 1) {
            // Source type 1 searches fragment.searchSource instead of the ranked engines. Any
            // other source type starts no task, although the page was already advanced.
            fragment.searchTask = new SearchTask(fragment, fragment.searchSource, null, fragment.context);
            fragment.searchTask.execute(new String[] {
                "2", 
                fragment.adapter.query.nextPageUrl
            });
        }
    }
    
}

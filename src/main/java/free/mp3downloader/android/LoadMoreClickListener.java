/*
 * Loads the next page of search results when the footer's next button in SearchresultActivity is
 * tapped. It resets the finished-engine counter, refreshes the list, hides the button and raises
 * the adapter's page number. It then starts SearchTask runs with mode "2" and a next-page URL,
 * chosen by AppConfig.engineMode and searchMethod. With engine mode 0 and searchMethod 2, every
 * stored engine result that has a next page gets its own task, and allResults is then cleared.
 */
package free.mp3downloader.android;

import android.view.View;

import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.SearchTask;

/**
 * Next button click event handler.
 */
class LoadMoreClickListener implements View.OnClickListener
{
	final SearchresultActivity activity;
	
	LoadMoreClickListener(SearchresultActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		// Reset before the early returns, so a tap that loads nothing still clears the count.
		AppConfig.finishedEngines=0;
		
		if (activity.resultAdapter == null) return;
		// Method 1 follows only currentResult's next page; when there is none, the tap does
		// nothing.
		if (AppConfig.searchMethod == 1 && activity.resultAdapter.currentResult.nextPageUrl == null) return;

		activity.resultAdapter.notifyDataSetChanged();
		activity.nextButtonController.hide();
		
		activity.resultAdapter.pageNumber += 1;		
		
		if (AppConfig.engineMode==0) {
			if (AppConfig.searchMethod == 2) {
				for(int x = 0; x < activity.resultAdapter.allResults.size(); x++) {
					if (activity.resultAdapter.allResults.get(x).nextPageUrl != null) {
						String service = "dilandau";
						
						// The URL prefix picks the engine name the task is created with; an
						// unmatched prefix keeps the default name set above.
						if (activity.resultAdapter.allResults.get(x).nextPageUrl.startsWith("http://mp3.sogou.com")) service = "sougou";
						else if (activity.resultAdapter.allResults.get(x).nextPageUrl.startsWith("http://mp3bear.com")) service = "mp3bear";
						else if (activity.resultAdapter.allResults.get(x).nextPageUrl.startsWith("http://www.xiami.com")) service = "xiami";
						else if (activity.resultAdapter.allResults.get(x).nextPageUrl.startsWith("http://cgi.music.soso.com")) service = "soso";
						
						// These tasks are not stored in activity.searchTask, unlike the
						// single-task branches below.
						new SearchTask(activity, activity.rankedEngines, service, activity).execute(new String[] { "2", activity.resultAdapter.allResults.get(x).nextPageUrl });
					}
				}
				
				// Cleared after the loop, not inside it, because the loop reads allResults by
				// index.
				activity.resultAdapter.allResults.clear();
			}
			else {
				activity.searchTask = new SearchTask(activity, activity.rankedEngines, null, activity);
				activity.searchTask.execute(new String[] { "2", activity.resultAdapter.currentResult.nextPageUrl });
			}
		}
		else if(AppConfig.engineMode==1){
			activity.searchTask = new SearchTask(activity, activity.searchSource, null, activity);
			activity.searchTask.execute(new String[] { "2", activity.resultAdapter.currentResult.nextPageUrl });
		}
	}

}

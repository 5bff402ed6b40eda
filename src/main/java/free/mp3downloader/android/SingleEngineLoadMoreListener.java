/*
 * Loads the next page for SearchresultActivity by following currentResult's nextPageUrl,
 * regardless of engineMode or searchMethod. It refreshes the list, hides the next button, raises
 * the page number and runs one SearchTask over the ranked engines with mode "2".
 */
package free.mp3downloader.android;

import android.view.View;

import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.SearchTask;

/**
 * Single Engine Next button click event handler.
 */
class SingleEngineLoadMoreListener implements View.OnClickListener
{
	final SearchresultActivity activity;
	
	SingleEngineLoadMoreListener(SearchresultActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		// Reset even when the tap returns early below.
		AppConfig.finishedEngines=0;
		
		// With no adapter or no next page, the tap changes nothing else.
		if (activity.resultAdapter == null ||
		activity.resultAdapter.currentResult.nextPageUrl == null) return;
		
		activity.resultAdapter.notifyDataSetChanged();
		activity.nextButtonController.hide();
		activity.resultAdapter.pageNumber += 1;		
		
		activity.searchTask = new SearchTask(activity, activity.rankedEngines, null, activity);
		activity.searchTask.execute(new String[] {  "2", activity.resultAdapter.currentResult.nextPageUrl });
	}

}

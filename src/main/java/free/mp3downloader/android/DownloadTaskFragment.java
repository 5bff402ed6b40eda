/*
 * Queries the download provider once, when the hosting activity is created, and maps each row's
 * title and artist into a two-line list item, leaving the cursor's lifecycle to the activity.
 */
package free.mp3downloader.android;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import free.mp3downloader.android.downloading.DownloadContract;

/**
 * The "download task" page of DownloadPager0: the unfinished and failed tasks, as the task screen
 * (DownloadTaskPager) lists them; a tap opens that screen.
 */
public class DownloadTaskFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText("No download task");
		// Keeps rows whose status is outside 200 to 299, so 190 and 404 are listed but 200 is not;
		// lower statuses come first, most recent change first within each.
		Cursor cursor = getActivity().managedQuery(DownloadContract.CONTENT_URI,
				new String[] { "_id", "title", "artist" }, "(status<200) OR (status>=300)", null,
				"status ASC,lastmod DESC");
		setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2, cursor,
				new String[] { "title", "artist" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Every tap opens the same screen, whatever row was tapped.
		startActivity(new Intent(getActivity(), DownloadTaskPager.class));
	}
}

/*
 * Turns a tap on a download row into an action dialog chosen by the row's status. Completed tasks
 * and running in-progress tasks get dialog 1, paused in-progress tasks get dialog 2, and failed
 * tasks get dialog 3. The row's _id is stored in pager.selectedTaskId first, so the dialog's
 * buttons act on that task.
 */
package free.mp3downloader.android;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import free.mp3downloader.android.downloading.Downloads;

public class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadTaskPager pager;
	public DownloadItemClickListener(DownloadTaskPager pager) {
		this.pager = pager;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Cursor cursor = (Cursor) pager.adapter.getItem(position);
		if(cursor!=null){
			pager.selectedTaskId =cursor.getLong(cursor.getColumnIndex("_id"));
			int status = cursor.getInt(pager.adapter.statusColumn);
			// A status that matches none of the three checks opens no dialog.
			if (Downloads.isStatusCompleted(status)) {
				runAction(1);
			} else if (Downloads.isStatusInProgress(status)) {
				// control 1 means the task is paused
				if (1 == cursor.getInt(pager.adapter.controlColumn)) {
					runAction(2);
				} else {
					runAction(1);
				}
			} else if (Downloads.isStatusError(status)) {
				runAction(3);
			}
		}

	}
	/**
	 * Any value other than 1, 2 or 3 does nothing.
	 */
	public void runAction(int action) {
		switch (action) {
		case 1:
			pager.showActionDialog(1);
			break;
		case 2:
			pager.showActionDialog(2);
			break;
		case 3:
			pager.showActionDialog(3);
			break;
		default:
			break;
		}
	}
}

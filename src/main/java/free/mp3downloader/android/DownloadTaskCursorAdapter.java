/*
 * Cursor adapter for the download-task list. bindColumns caches the column indices from the
 * constructor's cursor and from every new cursor in changeCursor. newView stores a
 * DownloadViewHolder on each row view, and bindView fills it with the status icon, text and either
 * an error message or progress. Progress comes from current_bytes or from summing sub-task ranges.
 * changeCursor keeps taskPager.taskCursor the one open cursor, and getCount finishes pager once
 * the list empties after having shown rows.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import free.mp3downloader.android.downloading.DownloadColumns;
import free.mp3downloader.android.downloading.Downloads;

public class DownloadTaskCursorAdapter extends SimpleCursorAdapter {
	final DownloadTaskPager pager;
	/**
	 * Public because DownloadItemClickListener reads this index, and controlColumn, from the
	 * adapter to choose a dialog.
	 */
	public int statusColumn;
	private int titleColumn;
	private int currentBytesColumn;
	private int totalBytesColumn;
	public int controlColumn;
	private int artistColumn;
	private int albumColumn;
	private int idColumn;
	private int subtaskColumn;
	/**
	 * Becomes true the first time getCount sees a row and never goes back, so an initially empty
	 * list does not close the screen.
	 */
	private boolean hadRows = false;
	/**
	 * Separate from pager: icons, resources and the shared cursor come from here, and setTaskPager
	 * can replace it.
	 */
	DownloadTaskPager taskPager;
	private AsyncQueryHandler queryHandler;
	public DownloadTaskCursorAdapter(DownloadTaskPager pager, Context context, DownloadTaskPager activity,
			int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.pager = pager;
		taskPager =activity;
		// The handler's query results go to taskPager.updateCursor.
		queryHandler =  new DownloadQueryHandler(this,context.getContentResolver());
		// With a null cursor, every index stays at its default of 0 until changeCursor supplies a
		// cursor.
		bindColumns(c);
	}

	@Override
	public int getCount() {
		// Counts of 3, 1 and then 0 finish pager at the 0. A first count of 0 does not.
		int i = super.getCount();

		// close the screen once the list becomes empty after having shown items
		if (i == 0 && hadRows) {
			pager.finish();
		}

		if (i > 0) {
			hadRows = true;
		}

		return i;
	}

	private void bindColumns(Cursor cursor) {
		if (cursor != null) {
			// getColumnIndex returns -1 for a column the cursor lacks.
			titleColumn = cursor.getColumnIndex("title");
			statusColumn = cursor.getColumnIndex("status");
			currentBytesColumn = cursor.getColumnIndex("current_bytes");
			totalBytesColumn = cursor.getColumnIndex("total_bytes");
			controlColumn = cursor.getColumnIndex("control");
			artistColumn = cursor.getColumnIndex("artist");
			albumColumn = cursor.getColumnIndex("album");
			idColumn = cursor.getColumnIndex("_id");
			subtaskColumn = cursor.getColumnIndex("subtask_to_one");

		}
	}
	public void setTaskPager(DownloadTaskPager pager) {
		this.taskPager = pager;
	}
	public AsyncQueryHandler getQueryHandler() {
		return queryHandler;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = super.newView(context, cursor, parent);

		// Finding each child view once here lets bindView read them from the tag on every rebind.
		DownloadViewHolder holder = new DownloadViewHolder(this);
		holder.title = (TextView) view.findViewById(R.id.Title);
		holder.icon = (ImageView) view.findViewById(R.id.Icon);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.ProgressBar);
		holder.progressBar2 = (ProgressBar) view.findViewById(R.id.ProgressBar2);
		holder.downloadingBlock = view.findViewById(R.id.DownloadingBlock);
		holder.errorMsg = (TextView) view.findViewById(R.id.ErrorMsg);
		holder.percent = (TextView) view.findViewById(R.id.Percent);

		holder.artist = (TextView) view.findViewById(R.id.Artist);
		holder.album = (TextView) view.findViewById(R.id.Album);

		view.setTag(holder);

		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		DownloadViewHolder holder = (DownloadViewHolder) view.getTag();

		// A status matching none of the three checks keeps whatever icon the reused view last
		// showed.
		int status = cursor.getInt(statusColumn);
		if (Downloads.isStatusError(status)) {
			holder.icon.setImageBitmap(taskPager.errorIcon);
		} else if (Downloads.isStatusInProgress(status)) {
			holder.icon.setImageBitmap(taskPager.inProgressIcon);
		} else if (Downloads.isStatusCompleted(status)) {
			holder.icon.setImageBitmap(taskPager.completedIcon);
		}

		holder.title.setText(cursor.getString(titleColumn));

		holder.artist.setText(cursor.getString(artistColumn));
		holder.album.setText(cursor.getString(albumColumn));
		if (Downloads.isStatusError(status)) {
			holder.downloadingBlock.setVisibility(View.GONE);
			holder.errorMsg.setVisibility(View.VISIBLE);
			holder.errorMsg.setText(Downloads.getStatusText(taskPager.getResources(), status));

		} else {
			holder.downloadingBlock.setVisibility(View.VISIBLE);
			holder.errorMsg.setVisibility(View.GONE);
			int currentBytes = 0;
			// When either tested column holds 1, current_bytes is taken as is. Otherwise, progress
			// is summed over the task's sub-task rows.
			if(cursor.getInt(9)==1||cursor.getInt(subtaskColumn)==1) {
				currentBytes = cursor.getInt(currentBytesColumn);	
			}else {
				// sum up the progress of the sub-tasks
				Cursor subTasksInfo = DownloadTaskPager.contentResolver
						.query(DownloadColumns.CONTENT_URI,
								new String[] { DownloadColumns.START_POSITION,DownloadColumns.CURRENT_POSITION},
								DownloadColumns.TASK_ID + "=?",
								new String[] { "" + cursor.getInt(idColumn) }, null);
				if(subTasksInfo!=null) {
					while(subTasksInfo.moveToNext()) {
						// Each sub-task adds its inclusive byte range, e.g. start 0 and current
						// 499 give 500, and start 500 and current 999 give another 500, for 1000
						// in total. This query runs inside bindView, once per bound row.
						currentBytes += subTasksInfo.getInt(1) - subTasksInfo.getInt(0) + 1;
					}
					subTasksInfo.close();
				}
			}

			int totalBytes = cursor.getInt(totalBytesColumn);
			holder.percent.setText(formatPercent(totalBytes, currentBytes));
			// Control 0 shows progressBar and any other value shows progressBar2. If totalBytes is
			// not positive, the visible bar becomes indeterminate with progress 0.
			if (cursor.getInt(controlColumn) == 0) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar2.setVisibility(View.GONE);
				if (totalBytes > 0) {
					holder.progressBar.setIndeterminate(false);
					holder.progressBar.setMax(totalBytes);
					holder.progressBar.setProgress(currentBytes);
				} else {
					holder.progressBar.setProgress(0);
					holder.progressBar.setIndeterminate(true);
				}
			} else {
				holder.progressBar2.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
				if (totalBytes > 0) {
					holder.progressBar2.setIndeterminate(false);
					holder.progressBar2.setMax(totalBytes);
					holder.progressBar2.setProgress(currentBytes);
				} else {
					holder.progressBar2.setProgress(0);
					holder.progressBar2.setIndeterminate(true);
				}
			}
		}
	}

	@Override
	public void changeCursor(Cursor cursor) {
		// Installing the cursor already held is a no-op, so the current cursor is never closed.
		// Otherwise, the old one is closed, and the indices are rebound before super.changeCursor
		// redraws rows with them.
		if (cursor != taskPager.taskCursor) {
			if (taskPager.taskCursor != null) {
				taskPager.taskCursor.close();
			}
			taskPager.taskCursor = cursor;
			bindColumns(cursor);
			super.changeCursor(cursor);
		}
	}

	/**
	 * Integer percentage computed in long, so large byte counts multiplied by 100 do not overflow
	 * int. For example, total 3000 and current 1000 give 100000 / 3000 = 33, so "33%". A total of
	 * 0 or less gives an empty string.
	 */
	private String formatPercent(long total, long current) {
		if (total <= 0) {
			return "";
		}
		return current * 100 / total + "%";
	}



}

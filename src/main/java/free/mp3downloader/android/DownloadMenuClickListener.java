/*
 * Handles the task dialog's buttons, and each acts on the provider row at Downloads.CONTENT_URI
 * plus "/" plus pager.selectedTaskId. Restart deletes the partial file and replaces the row with a
 * fresh one, copied from the old row, with control 0. Pause sets control to 1 and hand_paused to
 * 1, and resume sets control back to 0. Remove deletes both the file and the row. When a row is
 * found, each button shows a toast and dismisses pager.taskDialog.
 */
package free.mp3downloader.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import free.mp3downloader.android.downloading.Downloads;

import java.io.File;

public class DownloadMenuClickListener implements View.OnClickListener {
	final DownloadTaskPager pager;
	public DownloadMenuClickListener(DownloadTaskPager pager) {	
		this.pager = pager;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.restart_download_tast:
			ContentValues values = new ContentValues();
			//从数据库 获取下载信息
			Cursor cursor = DownloadTaskPager.contentResolver.query(Uri.parse(Downloads.CONTENT_URI+"/"+pager.selectedTaskId), null, null, null, null);
			if(cursor!=null) {
				// With zero rows, moveToFirst fails and isAfterLast is true, so nothing changes,
				// no toast is shown and the dialog stays open.
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					try {
						String path = cursor.getString(cursor.getColumnIndex("_data"));
						if(path!=null) {
							File existFile = new File(path);						
							if(existFile.exists()&&existFile.isFile()) {
								// The partial file is deleted so no bytes from the earlier attempt
								// remain at that path.
								existFile.delete();
							}
						}
						values.put("uri", cursor.getString(cursor.getColumnIndex("uri"))); 
						values.put("hint", cursor.getString(cursor.getColumnIndex("hint")));

						values.put("mimetype", cursor.getString(cursor.getColumnIndex("mimetype")));
						// Control 0 is the not-paused value, so the new task is not held back.
						values.put("control", 0);

						values.put("title",
								cursor.getString(cursor.getColumnIndex("title")));
						values.put("artist",
								cursor.getString(cursor.getColumnIndex("artist")));
						values.put("album",
								cursor.getString(cursor.getColumnIndex("album")));

						// The old row is deleted after its values have been copied, and the insert
						// then creates the task again under a new _id.
						pager.getContentResolver().delete(Uri.parse(Downloads.CONTENT_URI+"/"+pager.selectedTaskId), null,
								null);
						//插入新记录

						pager.getContentResolver().insert(
								Downloads.CONTENT_URI, values);
					} catch (Exception e) {

					} finally {
						cursor.close();
					}
					// This runs even when copying failed, because the catch above discards the
					// exception.
					Toast.makeText(pager.context, "Restart", Toast.LENGTH_SHORT).show();
					pager.taskDialog.dismiss();
				}
			}
			break;
		case R.id.pause_download_tast:
			values = new ContentValues();
			values.put("control", 1);
			values.put("hand_paused", 1);
			//暂停任务
			pager.getContentResolver().update(
					Uri.parse(Downloads.CONTENT_URI+"/"+pager.selectedTaskId), values, null, null);
			Toast.makeText(pager.context, "Pause", Toast.LENGTH_SHORT).show();
			pager.taskDialog.dismiss();
			break;
		case R.id.resume_download_tast:
			values = new ContentValues();
			values.put("control", 0);
			//恢复任务
			pager.getContentResolver().update(
					Uri.parse(Downloads.CONTENT_URI+"/"+pager.selectedTaskId), values, null, null);
			Toast.makeText(pager.context, "Resume", Toast.LENGTH_SHORT).show();
			pager.taskDialog.dismiss();
			break;
		case R.id.remove_download_tast:
			Cursor cur = pager.getContentResolver().query(
					Uri.parse(Downloads.CONTENT_URI+"/"+pager.selectedTaskId), null, null, null, null);
			// A null cursor gives no toast and leaves the dialog open. If the cursor is non-null
			// but the row is gone, the toast and dismiss still happen.
			if (cur != null) {
				cur.moveToFirst();
				if (!cur.isAfterLast()) {							
					String path = cur.getString(cur.getColumnIndex("_data"));
					if (path != null) {
						File existFile = new File(path);
						if (existFile.exists() && existFile.isFile()) {
							existFile.delete();
						}
					}	
					pager.getContentResolver().delete(Uri.parse(Downloads.CONTENT_URI+"/"+pager.selectedTaskId), null, null);	
				}
				cur.close();
				Toast.makeText(pager.context, "Remove", Toast.LENGTH_SHORT).show();
				pager.taskDialog.dismiss();	
				Log.i("mAdapter.getCursor().getCount()", "mAdapter.getCursor().getCount()->"+pager.adapter.getCursor().getCount());				
				Log.i("mAdapter.getCount()", "mAdapter.getCount()"+pager.adapter.getCount());	
			}

			break;
		default:
			break;
		}
	}
}

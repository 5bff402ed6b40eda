/*
 * Posts one ongoing status-bar notification per active download, reading rows from
 * DownloadContract.CONTENT_URI with status 190 or 191 and control 0. refreshNotifications runs two
 * passes: the first covers rows with remsubtask equal to 1, and the second covers the rest, using
 * either the row's own byte count or the sum over its subtasks. Each pass rebuilds the shared
 * notifications map, folds rows into DownloadProgress entries and posts each one under its task
 * id, so a later refresh replaces notifications rather than adding more.
 */
package free.mp3downloader.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.RemoteViews;

import free.mp3downloader.android.downloading.DownloadColumns;
import free.mp3downloader.android.downloading.DownloadContract;
import free.mp3downloader.android.downloading.DownloadReceiver;

import java.util.HashMap;
import java.util.Iterator;

public class DownloadNotifier {
	Context context;
	public NotificationManager notificationManager;
	/**
	 * Maps a task id, as a decimal string, to its DownloadProgress; it is cleared at the start of
	 * each pass, so it only holds the rows of the pass now running.
	 */
	HashMap notifications;
	ContentResolver cr;

	public DownloadNotifier(Context ctx) {
		context = ctx;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications = new HashMap();
		cr = context.getContentResolver();
	}

	public DownloadNotifier() {
	}

	/**
	 * Synchronized so two refreshes cannot interleave on the shared notifications map; the subtask
	 * pass clears the map, but notifications the first pass already posted stay shown.
	 */
	public synchronized void refreshNotifications() {
		notifyActiveDownloads();
		notifyActiveDownloadsWithSubtasks();
	}

	private void notifyActiveDownloads() {
		Cursor cursor = cr.query(
				DownloadContract.CONTENT_URI, 
				new String[] {
						"_id", 
						"title",
						"artist", 
						"current_bytes",
						"total_bytes",
						"remsubtask"},
				"((status=191) OR (status=190))AND(control=0)",
				null, 
				"_id");
		if (cursor != null) {
			this.notifications.clear();
			// On an empty result the cursor counts as after the last row, so the loop is skipped
			// and nothing is posted.
			cursor.moveToFirst();
			// Indexes follow the projection: 0 _id, 1 title, 2 artist, 3 current_bytes, 4
			// total_bytes, 5 remsubtask.
			int filenameIndex = 1;
			int remsubtaskIndex = 5;

			while (!cursor.isAfterLast()) {
				if(cursor.getInt(remsubtaskIndex)==1){
				int id = cursor.getInt(0);
				int filesize = cursor.getInt(4);
				int progress = cursor.getInt(3);
				String filename = cursor.getString(filenameIndex);
				// An empty or null title is shown as "Unknown" so the notification's title line
				// has text.
				if ((filename == null) || (filename.length() == 0)) {
					filename = "Unknown";
				}
				if (this.notifications.containsKey(id)) {
					DownloadProgress taskProgress = (DownloadProgress) this.notifications
							.get(Integer.toString(id));
					taskProgress.addProgress(filename, progress, filesize);
				} else {
					DownloadProgress taskProgress = new DownloadProgress();
					taskProgress.id = id;
					taskProgress.description = cursor.getString(2);
					taskProgress.addProgress(filename, progress, filesize);
					this.notifications.put(Integer.toString(id), taskProgress);
				}
				}
				cursor.moveToNext();
			}
			cursor.close();
			Iterator iterator = this.notifications.values().iterator();
			while (iterator.hasNext()) {
				DownloadProgress taskProgress = (DownloadProgress) iterator.next();
				Notification n = new Notification();
				n.icon = android.R.drawable.stat_sys_download;
				n.flags |= Notification.FLAG_ONGOING_EVENT;
				// Uses the task id as the notification's timestamp value instead of a clock time.
				n.when = taskProgress.id;
				RemoteViews contentView = new RemoteViews(
						this.context.getPackageName(),
						R.layout.notify_downloading);
				contentView
						.setTextViewText(R.id.description, taskProgress.description);
				contentView.setTextViewText(R.id.title, taskProgress.title);
				// A totalBytes of -1, set by DownloadProgress when a size was unknown, makes the
				// bar indeterminate.
				contentView.setProgressBar(R.id.progress_bar, taskProgress.totalBytes,
						taskProgress.currentBytes, taskProgress.totalBytes == -1);
				contentView.setTextViewText(R.id.progress_text,
						formatProgress(taskProgress.totalBytes, taskProgress.currentBytes));
				contentView.setImageViewResource(R.id.appIcon,
						android.R.drawable.stat_sys_download);
				n.contentView = contentView;

				Intent intent = new Intent(
						"muzilla.intent.action.DOWNLOAD_LIST");
				intent.setClassName(this.context.getPackageName(),
						DownloadReceiver.class.getName());

				// Appending the id gives each task distinct intent data, so DownloadReceiver can
				// tell which download was tapped even though every PendingIntent uses request code
				// 0.
				intent.setData(Uri.parse(DownloadContract.CONTENT_URI + "/"
						+ taskProgress.id));
				n.contentIntent = PendingIntent.getBroadcast(this.context, 0,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// Exceptions from notify are discarded, so one failed post does not stop the
				// remaining entries.
				try {
					this.notificationManager.notify(taskProgress.id, n);
				} catch (Exception e){};
			}
		}
	}
	
	private void notifyActiveDownloadsWithSubtasks() {
		Cursor cursor = cr.query(
				DownloadContract.CONTENT_URI, 
				new String[] {
						"_id", 
						"title",
						"artist", 
						"current_bytes",
						"total_bytes",
						"subtask_to_one",
						"remsubtask"},
				"((status=191) OR (status=190))AND(control=0)",
				null, 
				"_id");
		if (cursor != null) {
			this.notifications.clear();
			cursor.moveToFirst();
			int filenameIndex = 1;
			// Index 6 because this projection inserts subtask_to_one at 5.
			int remsubtaskIndex = 6;

			while (!cursor.isAfterLast()) {
				if(cursor.getInt(remsubtaskIndex)==1){
					cursor.moveToNext();
				}else{ // remsubtask != 1 
					
					int progress=0; 
					
					int id = cursor.getInt(0);
					int filesize = cursor.getInt(4);
					// take the task's own byte count, otherwise sum over its subtasks
					if(cursor.getInt(5) == 1){
						progress= cursor.getInt(3);
					}else{
						// Sums SUB_HAS_DOWNLOAD over subtask rows with this DOWNLOADTASK_ID; for
						// example, subtasks at 300 and 700 bytes give progress 1000 against the
						// parent's total_bytes.
						Cursor c = cr.query(
								DownloadColumns.SUBTASK_CONTENT_URI, 
								new String[] {
										DownloadColumns.SUB_HAS_DOWNLOAD, 
										DownloadColumns.SUB_LENGTH,
										},
								DownloadColumns.DOWNLOADTASK_ID + "=?",
								new String[] {""+id}, 
								 null);
						// With no subtask cursor, the task is skipped for this pass; the outer
						// cursor is advanced before continue so the same row is not read again.
						if(c == null) {
							cursor.moveToNext();
							continue;
						}
						int i=0;
						while (c.moveToNext()) {
							 // Each subtask adds its SUB_HAS_DOWNLOAD bytes.
							 progress += c.getInt(0);
							 i++;
					}
					c.close();
					}
					String filename = cursor.getString(filenameIndex);
					if ((filename == null) || (filename.length() == 0)) {
						filename = "Unknown";
					}

					if (this.notifications.containsKey(id)) {
						DownloadProgress taskProgress = (DownloadProgress) this.notifications
								.get(Integer.toString(id));
						taskProgress.addProgress(filename, progress, filesize);
					} else {
						DownloadProgress taskProgress = new DownloadProgress();
						taskProgress.id = id;
						taskProgress.description = cursor.getString(2);
						taskProgress.addProgress(filename, progress, filesize);
						this.notifications.put(Integer.toString(id), taskProgress);
					}
				 
				cursor.moveToNext();
			}
			}
			cursor.close();
			Iterator iterator = this.notifications.values().iterator();
			while (iterator.hasNext()) {
				DownloadProgress taskProgress = (DownloadProgress) iterator.next();
				Notification n = new Notification();
				n.icon = android.R.drawable.stat_sys_download;
				n.flags |= Notification.FLAG_ONGOING_EVENT;
				n.when = taskProgress.id;
				RemoteViews contentView = new RemoteViews(
						this.context.getPackageName(),
						R.layout.notify_downloading);
				contentView
						.setTextViewText(R.id.description, taskProgress.description);
				contentView.setTextViewText(R.id.title, taskProgress.title);
				contentView.setProgressBar(R.id.progress_bar, taskProgress.totalBytes,
						taskProgress.currentBytes, taskProgress.totalBytes == -1);
				contentView.setTextViewText(R.id.progress_text,
						formatProgress(taskProgress.totalBytes, taskProgress.currentBytes));
				contentView.setImageViewResource(R.id.appIcon,
						android.R.drawable.stat_sys_download);
				n.contentView = contentView;

				Intent intent = new Intent(
						"muzilla.intent.action.DOWNLOAD_LIST");
				intent.setClassName(this.context.getPackageName(),
						DownloadReceiver.class.getName());

				intent.setData(Uri.parse(DownloadContract.CONTENT_URI + "/"
						+ taskProgress.id));
				n.contentIntent = PendingIntent.getBroadcast(this.context, 0,
						intent, 0);
				this.notificationManager.notify(taskProgress.id, n);
				
			}
		}
	}

	/**
	 * Integer percentage in long math: total 2000 and current 500 give 100*500/2000 = "25%". A
	 * total of 0 or -1 gives an empty string instead of dividing by zero.
	 */
	private String formatProgress(long total, long current) {
		if (total <= 0)
			return "";
		return (100 * current / total) + "%";
	}
}

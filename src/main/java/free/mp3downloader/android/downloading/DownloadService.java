package free.mp3downloader.android.downloading;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import free.mp3downloader.android.DownloadNotifier;
import free.mp3downloader.android.player.data.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The download queue's worker. Each start looks at the queue (mdq): every unfinished row with
 * control 0 gets a thread that fetches its uri into the download folder, as "hint.dat" while
 * partial. A row whose remsubtask is above 1 is fetched by that many connections, each asking for
 * its part with Range and keeping its place in an mdqchild row; any other row, or one whose server
 * ignores Range (then subtask_to_one is 1), is fetched by one connection that keeps current_bytes
 * and resumes with Range. A row switched to control 1 stops at its next block. A finished file is
 * renamed to ".mp3", its row set to 200 and DOWNLOAD_MOVE sent to DownloadReceiver; a failed one
 * gets the server's HTTP code, or 492 (file) / 495 (connection).
 */
public class DownloadService extends Service {
	private static final int BLOCK = 16 * 1024;

	private final HashSet<Long> running = new HashSet<Long>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Cursor c = getContentResolver().query(DownloadContract.CONTENT_URI, new String[] { "_id" },
				"control=0 AND (status IS NULL OR status<200)", null, "_id");
		if (c != null) {
			while (c.moveToNext()) {
				final long id = c.getLong(0);
				synchronized (running) {
					if (running.add(id)) {
						new Thread() {
							public void run() {
								download(id);
							}
						}.start();
					}
				}
			}
			c.close();
		}
		synchronized (running) {
			if (running.isEmpty()) {
				stopSelf();
			}
		}
		return START_NOT_STICKY;
	}

	void download(long id) {
		ContentResolver cr = getContentResolver();
		Uri row = ContentUris.withAppendedId(DownloadContract.CONTENT_URI, id);
		int status = 0;
		try {
			Cursor c = cr.query(row, null, null, null, null);
			if (c != null && c.moveToFirst()) {
				String url = c.getString(c.getColumnIndex("uri"));
				String path = c.getString(c.getColumnIndex("_data"));
				String hint = c.getString(c.getColumnIndex("hint"));
				String title = c.getString(c.getColumnIndex("title"));
				int parts = c.getInt(c.getColumnIndex("remsubtask"));
				boolean toOne = c.getInt(c.getColumnIndex("subtask_to_one")) == 1;
				long current = c.getLong(c.getColumnIndex("current_bytes"));
				c.close();
				if (path == null) {
					path = StoragePaths.getDownloadPath(this) + "/"
							+ (hint != null ? hint : title) + ".dat";
				}
				ContentValues values = new ContentValues();
				values.put("status", Downloads.STATUS_RUNNING);
				values.put("_data", path);
				values.put("lastmod", System.currentTimeMillis());
				if (parts <= 1 || toOne) {
					values.put("subtask_to_one", 1);
				}
				cr.update(row, values, null, null);
				refreshNotifications();

				File file = new File(path);
				try {
					if (parts > 1 && !toOne) {
						status = fetchParts(row, id, url, file, parts);
					} else {
						status = fetchWhole(row, url, file, current);
					}
				} catch (IOException e) {
					status = Downloads.STATUS_HTTP_DATA_ERROR;
				}
				if (status == Downloads.STATUS_SUCCESS
						&& !file.renameTo(new File(path.substring(0, path.lastIndexOf(".dat")) + ".mp3"))) {
					status = Downloads.STATUS_FILE_ERROR;
				}
				if (status != 0) {
					values = new ContentValues();
					values.put("status", status);
					values.put("lastmod", System.currentTimeMillis());
					cr.update(row, values, null, null);
				}
			} else if (c != null) {
				c.close();
			}
		} finally {
			if (status != Downloads.STATUS_SUCCESS) {
				((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) id);
			}
			refreshNotifications();
			if (status == Downloads.STATUS_SUCCESS) {
				Intent move = new Intent("muzilla.intent.action.DOWNLOAD_MOVE", DownloadContract.CONTENT_URI);
				move.setClass(this, DownloadReceiver.class);
				sendBroadcast(move);
			}
			synchronized (running) {
				running.remove(id);
				if (running.isEmpty()) {
					stopSelf();
				}
			}
		}
	}

	/** One connection from byte current on; 200 when done, 0 when paused, else the error status. */
	int fetchWhole(Uri row, String url, File file, long current) throws IOException {
		if (file.length() < current) {
			current = 0;
		}
		HttpURLConnection conn = open(url);
		if (current > 0) {
			conn.setRequestProperty("Range", "bytes=" + current + "-");
		}
		int code = conn.getResponseCode();
		if (code >= 400) {
			return code;
		}
		if (code != 206) {
			current = 0;
		}
		ContentValues values = new ContentValues();
		values.put("total_bytes", current + conn.getContentLength());
		getContentResolver().update(row, values, null, null);
		return copy(conn, file, current, current + conn.getContentLength() - 1, row, null);
	}

	/** parts connections, each on its own byte range; falls back to one connection without Range. */
	int fetchParts(Uri row, long id, String url, File file, int parts) throws IOException {
		ContentResolver cr = getContentResolver();
		String[] idArg = new String[] { "" + id };
		Cursor kids = cr.query(DownloadColumns.CONTENT_URI, null, DownloadColumns.TASK_ID + "=?", idArg,
				DownloadColumns.PART);
		if (kids != null && kids.getCount() == 0) {
			kids.close();
			HttpURLConnection head = open(url);
			head.setRequestMethod("HEAD");
			int code = head.getResponseCode();
			if (code >= 400) {
				return code;
			}
			long total = head.getContentLength();
			ContentValues values = new ContentValues();
			values.put("total_bytes", total);
			cr.update(row, values, null, null);
			long size = total / parts;
			for (int i = 0; i < parts; i++) {
				long start = i * size;
				long end = i == parts - 1 ? total - 1 : start + size - 1;
				values = new ContentValues();
				values.put(DownloadColumns.TASK_ID, id);
				values.put(DownloadColumns.START_POSITION, start);
				values.put(DownloadColumns.CURRENT_POSITION, start - 1);
				values.put(DownloadColumns.END_POSITION, end);
				values.put(DownloadColumns.SUB_LENGTH, end - start + 1);
				values.put(DownloadColumns.SUB_HAS_DOWNLOAD, 0);
				values.put(DownloadColumns.PART, i);
				cr.insert(DownloadColumns.CONTENT_URI, values);
			}
			kids = cr.query(DownloadColumns.CONTENT_URI, null, DownloadColumns.TASK_ID + "=?", idArg,
					DownloadColumns.PART);
		}
		if (kids == null) {
			return Downloads.STATUS_FILE_ERROR;
		}
		ArrayList<PartThread> threads = new ArrayList<PartThread>();
		while (kids.moveToNext()) {
			PartThread t = new PartThread(row, url, file, kids.getLong(kids.getColumnIndex("_id")),
					kids.getLong(kids.getColumnIndex(DownloadColumns.START_POSITION)),
					kids.getLong(kids.getColumnIndex(DownloadColumns.CURRENT_POSITION)) + 1,
					kids.getLong(kids.getColumnIndex(DownloadColumns.END_POSITION)));
			threads.add(t);
			t.start();
		}
		kids.close();
		int status = Downloads.STATUS_SUCCESS;
		for (PartThread t : threads) {
			try {
				t.join();
			} catch (InterruptedException e) {
				t.result = Downloads.STATUS_HTTP_DATA_ERROR;
			}
			if (t.result == -1) {
				// the server sent the whole file instead of the part: fetch it over one connection
				ContentValues values = new ContentValues();
				values.put("subtask_to_one", 1);
				cr.update(row, values, null, null);
				cr.delete(DownloadColumns.CONTENT_URI, DownloadColumns.TASK_ID + "=?", idArg);
				return fetchWhole(row, url, file, 0);
			}
			if (t.result != Downloads.STATUS_SUCCESS && status == Downloads.STATUS_SUCCESS) {
				status = t.result;
			}
		}
		return status;
	}

	class PartThread extends Thread {
		final Uri row;
		final String url;
		final File file;
		final long partId, start, from, end;
		int result;

		PartThread(Uri row, String url, File file, long partId, long start, long from, long end) {
			this.row = row;
			this.url = url;
			this.file = file;
			this.partId = partId;
			this.start = start;
			this.from = from;
			this.end = end;
		}

		public void run() {
			try {
				if (from > end) {
					result = Downloads.STATUS_SUCCESS;
					return;
				}
				HttpURLConnection conn = open(url);
				conn.setRequestProperty("Range", "bytes=" + from + "-" + end);
				int code = conn.getResponseCode();
				result = code >= 400 ? code : code != 206 ? -1 : copy(conn, file, from, end, row, this);
			} catch (IOException e) {
				result = Downloads.STATUS_HTTP_DATA_ERROR;
			}
		}
	}

	/**
	 * Writes the answer's bytes into file from position pos on, saving the place after each block
	 * (in the part's row, or the task's current_bytes when part is null) and stopping when the task
	 * is paused.
	 */
	int copy(HttpURLConnection conn, File file, long pos, long end, Uri row, PartThread part) throws IOException {
		ContentResolver cr = getContentResolver();
		InputStream in = conn.getInputStream();
		RandomAccessFile out;
		try {
			out = new RandomAccessFile(file, "rw");
		} catch (IOException e) {
			in.close();
			return Downloads.STATUS_FILE_ERROR;
		}
		byte[] buf = new byte[BLOCK];
		int n, unsaved = 0;
		boolean paused = false;
		try {
			out.seek(pos);
			while (!paused && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				pos += n;
				unsaved += n;
				if (unsaved >= BLOCK || pos > end) {
					unsaved = 0;
					ContentValues values = new ContentValues();
					if (part == null) {
						values.put("current_bytes", pos);
						cr.update(row, values, null, null);
					} else {
						values.put(DownloadColumns.CURRENT_POSITION, pos - 1);
						values.put(DownloadColumns.SUB_HAS_DOWNLOAD, pos - part.start);
						cr.update(DownloadColumns.CONTENT_URI, values, "_id=?", new String[] { "" + part.partId });
					}
					refreshNotifications();
					Cursor c = cr.query(row, new String[] { "control" }, null, null, null);
					if (c != null) {
						paused = c.moveToFirst() && c.getInt(0) == 1;
						c.close();
					}
				}
			}
		} finally {
			out.close();
			in.close();
		}
		return paused ? 0 : pos <= end ? Downloads.STATUS_HTTP_DATA_ERROR : Downloads.STATUS_SUCCESS;
	}

	HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn;
	}

	void refreshNotifications() {
		new DownloadNotifier(this).refreshNotifications();
	}
}

/*
 * Receives the asynchronous download-task query result and passes the cursor to the adapter's
 * taskPager.updateCursor, ignoring the token and cookie.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class DownloadQueryHandler extends AsyncQueryHandler {
	final DownloadTaskCursorAdapter adapter;
	public DownloadQueryHandler(DownloadTaskCursorAdapter adapter, ContentResolver contentResolver) {
		super(contentResolver);
		this.adapter =adapter;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		adapter.taskPager.updateCursor(cursor);
	}


}

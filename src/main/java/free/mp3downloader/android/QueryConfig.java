package free.mp3downloader.android;

import android.database.Cursor;
import android.os.Handler;

/**
 * One custom-list query handed to QueryHandler, and its cursor handed back to handler.
 */
class QueryConfig {
	String table;
	String[] columns;
	String selection;
	String[] selectionArgs;
	String orderBy;
	Handler handler;
	Cursor cursor;
}

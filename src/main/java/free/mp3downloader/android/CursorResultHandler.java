package free.mp3downloader.android;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes a custom list's cursor from the query worker on the main thread: shows its rows, keeps
 * their song ids as the play queue and switches MyCustomListPager_1 between list and empty view.
 */
public class CursorResultHandler extends Handler {
	final SongCursorAdapter adapter;

	CursorResultHandler(SongCursorAdapter adapter) {
		super(Looper.getMainLooper());
		this.adapter = adapter;
		adapter.resultHandler = this;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			show(((QueryConfig) msg.obj).cursor);
		}
	}

	void show(Cursor cursor) {
		adapter.changeCursor(cursor);
		int count = cursor == null ? 0 : cursor.getCount();
		CustomListSongsFragment.songIds = new int[count];
		for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
			CustomListSongsFragment.songIds[i] = cursor.getInt(cursor.getColumnIndex("m_sid"));
		}
		if (MyCustomListPager_1.uiHandler != null) {
			MyCustomListPager_1.uiHandler.sendEmptyMessage(count > 0 ? 1 : 0);
		}
	}
}

package free.mp3downloader.android.library_manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens mmdl.db at schema version 1. Its tables, one per custom list, are made by
 * CustomListStore.createCustomListTable.
 */
final class CustomListDatabaseHelper extends SQLiteOpenHelper {
	final CustomListStore store;

	public CustomListDatabaseHelper(CustomListStore store, Context context) {
		super(context, "mmdl.db", null, 1);
		this.store = store;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

package free.mp3downloader.android.downloading;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the download queue's own database, mdq.db, at schema version 1. The table SQL lives in
 * DownloadQueueProvider.
 */
final class DownloadDatabaseHelper extends SQLiteOpenHelper {
	final DownloadQueueProvider provider;

	DownloadDatabaseHelper(DownloadQueueProvider provider) {
		super(provider.getContext(), "mdq.db", null, 1);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		provider.createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		provider.dropTables(db);
		provider.createTables(db);
	}
}

/*
 * Opens the download database for the downloads provider and hands table creation and removal to
 * that provider.
 */
package free.mp3downloader.android.library_manager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DownloadDatabaseHelper extends SQLiteOpenHelper {
    final DownloadedProvider provider;

    public DownloadDatabaseHelper(DownloadedProvider provider) {
        super(provider.getContext(), "mmdd.db", null, 1);
        this.provider = provider;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        provider.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is rebuilt, losing its rows, only when either version is not 1.
        if (oldVersion != 1 || newVersion != 1) {
            provider.dropTable(db);
            provider.createTable(db);
        }
    }
}

/*
 * Creates and versions the SQLite file behind the cache provider, which holds one table of cached
 * tracks with URL, path, size, status and time columns. A version change drops and recreates the
 * table, losing its rows.
 */
package free.mp3downloader.android.library_manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CacheDatabaseHelper extends SQLiteOpenHelper {
    final CacheProvider provider;

    public CacheDatabaseHelper(CacheProvider provider, Context context) {
        // Because the version is 2, a file created at version 1 goes through onUpgrade and is
        // rebuilt empty.
        super(context, "mmdc.db", null, 2);
        this.provider = provider;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        // fpath is not null, so an insert without it fails and the provider returns null.
        String sql = "create table CacheTable("
                + "_id integer primary key autoincrement,"
                + "songname varchar(20)," + "atist varchar(20),"
                + "album varchar(10)," + "lyricurl varchar(200),"
                + "d_url varchar(400)," + "fpath varchar(200) not null,"
                + "d_duration integer," + "d_size integer,"
                + "d_status integer," + "d_cachtime integer,"
                + "m_sid varchar(20)" + ") ";
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dropTable(SQLiteDatabase db) {

        String sql = "DROP TABLE IF EXISTS CacheTable";
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

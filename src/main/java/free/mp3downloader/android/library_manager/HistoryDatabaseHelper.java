/*
 * Creates and versions the SQLite file behind the history provider, which holds one table of
 * played songs with a timestamp per entry. A version change drops and recreates the table, losing
 * all history.
 */
package free.mp3downloader.android.library_manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class HistoryDatabaseHelper extends SQLiteOpenHelper {
	final HistoryProvider provider;

	public HistoryDatabaseHelper(HistoryProvider provider, Context context) {
		super(context, "mmdh.db", null, 1);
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

	private void dropTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS historyTable";
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createTable(SQLiteDatabase db) {
		// m_sid and hp_timestamp are not null, so an insert missing either one fails.
		String sql = "create table historyTable ("
				+ "_id integer primary key autoincrement,"
				+ "m_sid integer not null," + "hp_songname varchar(20)," // 歌名
				+ "hp_atist varchar(20)," // 歌手
				+ "hp_album varchar(100)," // 专辑名称
				+ "hp_lyricurl varchar(200)," // 歌词路径
				+ "hp_timestamp integer not null," // 时间戳
				+ "hp_fpath varchar(200)" // 播放地址
				+ ")";

		// Failures are printed, never thrown, so an existing table does not stop onCreate.
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

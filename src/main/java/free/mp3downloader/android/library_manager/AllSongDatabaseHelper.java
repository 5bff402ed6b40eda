/*
 * Creates and versions the SQLite file behind the song library provider, which holds a single song
 * table. Any version change drops and recreates that table, so stored songs are lost on upgrade.
 */
package free.mp3downloader.android.library_manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AllSongDatabaseHelper extends SQLiteOpenHelper {
	final AllSongProvider provider;

	public AllSongDatabaseHelper(AllSongProvider provider, Context context) {
		// Raising this schema version above 1 makes onUpgrade run the next time the database is
		// opened.
		super(context, "mmdf.db", null, 1);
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
		// SQLite takes the bare word unknown after default as the string 'unknown'. That value is
		// stored whenever an insert omits m_genres.
		String sql = "create table AllSongTable("
				+ "_id integer primary key autoincrement," + "m_title varchar(20)," // 歌曲名
				+ "m_artist varchar(20)," // 歌手
				+ "m_album varchar(10)," // 唱片名
				+ "r_duration integer," // 播放时长
				+ "m_fpath varchar(200)," // 歌曲本地路径
				+ "m_lyrics_path varchar(200)," // 歌词路径
				+ "m_pic_path varchar(200)," // 专辑封面路径
				+ "m_data_url varchar(400)," // 数据来源
				+ "m_custom_list varchar(400)," // 所属歌单（+-拼连）
				+ "m_favorite integer default 0," // 是否喜欢1 2星
				+ "_sysid integer," // 系统的媒体索引
				+ "m_genres varchar(20) default unknown," // 音乐流派
				+ "download_id varchar(20)" // 系统下载管理id
				+ ")";

		// Failures are printed and swallowed, so onCreate and onUpgrade never throw, even if the
		// table already exists.
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dropTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS AllSongTable";

		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Keeps each user playlist as its own SQLite table, whose name is derived from the list name.
 * Offers create, drop and rename on those tables, plus row-level query, insert, update and delete.
 * Every table name passes through tableName and then quoteIdentifier, so callers must use the same
 * derivation, with the a prefix, when naming a list's table for row operations. All writes signal
 * a change on one shared URI that every query cursor also watches. The table methods close the
 * database after each call, while the row methods leave it open.
 */
package free.mp3downloader.android.library_manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CustomListStore {
    /**
     * All lists share this one URI, so a write to any list notifies cursors on every list.
     */
    public static final Uri contentUri = Uri.parse("content://customlist");
    Context context = null;
    private CustomListDatabaseHelper dbHelper;

    public CustomListStore(Context context) {
        this.context = context;
        dbHelper = new CustomListDatabaseHelper(this, context);
    }

    public void createCustomListTable(String listname) {
        SQLiteDatabase db = null;
        try {
            // A list named Road Trip becomes the table "aRoadTrip". A list named a"b becomes
            // "aa""b".
            String tname = quoteIdentifier(tableName("a" + listname));
            // Uses the same columns as the song library table plus a required m_sid, but m_genres
            // has no default here.
            String sql = "create table " + tname
                    + "(_id integer primary key autoincrement," + "m_sid integer not null ,"
                    + "m_title varchar(20)," // 歌曲名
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
                    + "m_genres varchar(20)," // 音乐流派
                    + "download_id varchar(20)" // 系统下载管理id
                    + ")";
            db = dbHelper.getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                // Closing here ends the helper's shared connection, and the next call reopens it
                // through getWritableDatabase.
                db.close();
            }
        }
    }


    public void dropCustomListTable(String listname) {
        String tname = quoteIdentifier(tableName("a" + listname));
        SQLiteDatabase db = null;
        String sql = "DROP TABLE IF EXISTS " + tname;
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Renaming Road Trip to Drive runs alter table "aRoadTrip" rename to "aDrive". Only
     * SQLException is caught, so other runtime errors reach the caller.
     */
    public void renameCustomListTable(String from, String to) {
        String froms = quoteIdentifier(tableName("a" + from));
        String tos = quoteIdentifier(tableName("a" + to));

        String sql = "alter table " + froms + " rename to " + tos;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * tname goes into the SQL without its white space, quoted like the names above. Callers pass
     * the full table name, including the "a" prefix. The projection argument is not used.
     */
    public Cursor query(String tname, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            // Any failure, such as a list table that does not exist, returns a null cursor.
            cursor = dbHelper.getReadableDatabase().query(quoteIdentifier(tableName(tname)), null, selection, selectionArgs, null, null, sortOrder);
            if (cursor != null) {
                cursor.setNotificationUri(context.getContentResolver(), contentUri);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }


    public long insert(String tname, ContentValues values) {
        long r = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            r = db.insert(quoteIdentifier(tableName(tname)), null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A result of -1 means the insert failed or threw, and no change is signalled then.
        if (r != -1) {
            context.getContentResolver().notifyChange(contentUri, null);
        }
        return r;
    }


    public int update(String tname, ContentValues values, String selection, String[] selectionArgs) {
        int r = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            r = db.update(quoteIdentifier(tableName(tname)), values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (r > 0) {
            context.getContentResolver().notifyChange(contentUri, null);
        }
        return r;
    }


    public int delete(String tname, String selection, String[] selectionArgs) {
        int r = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            r = db.delete(quoteIdentifier(tableName(tname)), selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Deleting zero rows still notifies. Only an exception skips the notification.
        if (r != -1) {
            context.getContentResolver().notifyChange(contentUri, null);
        }
        return r;
    }

    public void close() {
        // Gets the writable database only to close it, which opens one first if it was already
        // closed.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            db.close();
        }
    }

    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any inner quote, so SQLite reads the whole
        // name as one identifier whatever characters it holds.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** A list's table name is the same everywhere: "a" plus the name without white space. */
    static String tableName(String tname) {
        // The character class holds white space and an asterisk, so both are removed: "a My *Mix"
        // becomes "aMyMix".
        return tname.replaceAll("[\\s*\\t\\n\\r]", "");
    }
}

/*
 * Stand-in for Android's MediaStore provider (authority "media"), which the Robolectric host lacks: the audio rows
 * (content://media/<volume>/audio/media and .../<id>) that the app queries, inserts and updates, in an in-memory SQLite
 * table (one table for every volume), and the "scan_file" call behind MediaScannerConnection.scanFile, which reads the
 * file's tags and duration (jaudiotagger) into its row and answers the row's URI.
 */
package stubs;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class MediaStoreProvider extends TableProvider {

	public MediaStoreProvider() {
		super("audio");
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
				+ " title_key TEXT, artist TEXT, album TEXT, album_id INTEGER, duration INTEGER, mime_type TEXT, _size INTEGER,"
				+ " is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_music INTEGER DEFAULT 0)");
		return true;
	}

	/** The id of an item URI, or null for the table URI; anything but .../audio/media is refused. */
	String id(Uri uri) {
		List<String> s = uri.getPathSegments();
		if (s.size() < 3 || !s.get(1).equals("audio") || !s.get(2).equals("media"))
			throw new IllegalArgumentException("Unknown URI " + uri);
		return s.size() > 3 ? s.get(3) : null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues v = new ContentValues(values);
		String path = v.getAsString("_data");
		File f = new File(path == null ? "" : path);
		if (!v.containsKey("_display_name")) v.put("_display_name", f.getName());
		if (!v.containsKey("title")) v.put("title", f.getName().replaceAll("\\.[^.]*$", ""));
		if (!v.containsKey("title_key")) v.put("title_key", v.getAsString("title").toLowerCase());
		if (!v.containsKey("duration") && f.isFile()) v.put("duration", MusicSites.durationMs(f));
		if (!v.containsKey("_size") && f.isFile()) v.put("_size", f.length());
		return super.insert(uri, v);
	}

	@Override
	public String getType(Uri uri) {
		return id(uri) == null ? "vnd.android.cursor.dir/audio" : "vnd.android.cursor.item/audio";
	}

	/** MediaStore.scanFile: (re)reads the file into its row; the bundle's EXTRA_STREAM is the row's URI. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (!"scan_file".equals(method)) return null;
		File f = new File(arg);
		ContentValues v = new ContentValues();
		v.put("_data", f.getAbsolutePath());
		v.put("mime_type", "audio/mpeg");
		v.put("is_music", 1);
		try {
			Tag tag = new MP3File(f).getTag();
			if (tag != null) {
				if (!tag.getFirst(FieldKey.TITLE).isEmpty()) v.put("title", tag.getFirst(FieldKey.TITLE));
				v.put("artist", tag.getFirst(FieldKey.ARTIST));
				v.put("album", tag.getFirst(FieldKey.ALBUM));
			}
		} catch (Exception e) {
			// not an mp3 with tags: the row keeps the file name as its title
		}
		Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Bundle out = new Bundle();
		Cursor c = db.query("audio", new String[] { "_id" }, "_data=?", new String[] { f.getAbsolutePath() }, null, null, null);
		if (c.moveToFirst()) {
			Uri item = ContentUris.withAppendedId(base, c.getLong(0));
			if (v.containsKey("title")) v.put("title_key", v.getAsString("title").toLowerCase());
			v.put("duration", MusicSites.durationMs(f));
			update(item, v, null, null);
			out.putParcelable(Intent.EXTRA_STREAM, item);
		} else if (f.isFile()) {
			out.putParcelable(Intent.EXTRA_STREAM, insert(base, v));
		}
		c.close();
		return out;
	}
}

/*
 * Walks the scan folder depth first and lists its .mp3 files, then reads each one's tag and length
 * on the worker thread. Each file that passes the time filter, and that the library or the given
 * list lacks, is added. Views are changed only through runnables posted to handler, which call
 * back updateRange and showError on the thread that made it. Scanning stops early once the
 * holder's cancelled flag is set, and the broadcast goes out in either case.
 */
package free.mp3downloader.android.library_manager.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.CustomListStore;
import free.mp3downloader.android.search.AndroidVersion;
import free.mp3downloader.android.search.PlaylistManager;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans the scan folder (preference "scan_path" under the external storage root; the whole card
 * when unset) for .mp3 files and adds the ones longer than the time filter that the library lacks,
 * and, when a list table listName is given, the ones that list lacks to it. The package's runnables post its progress to
 * the scanning screen.
 */
public class LibraryScanner {
	final Context context;
	final String listName;
	/**
	 * The row whose progress bar and texts the posted updates change; its cancelled flag ends the
	 * walk and the loop.
	 */
	ItemViewHolder views;
	/**
	 * Made on the thread that builds the scanner, so posts from the worker run on that thread.
	 */
	Handler handler = new Handler();
	Exception error;
	List runningTasks;
	private CustomListStore store;

	public LibraryScanner(Context context, String listName) {
		this.context = context;
		this.listName = listName;
	}

	/**
	 * Returns the thread without starting it; the caller starts it.
	 */
	public Thread scan(ItemViewHolder holder, int flag) {
		views = holder;
		return new Thread(new ScanTask(this, holder));
	}

	void runScan() throws Exception {
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The preference holds a path relative to the storage root, so an empty value scans the
		// whole card.
		File dir = new File(root + PreferenceManager.getDefaultSharedPreferences(context).getString("scan_path", ""));
		ArrayList<File> files = new ArrayList<File>();
		collect(dir, files);
		// A time filter that is not an integer throws here, and ScanTask reports it as the scan's
		// error.
		int minDuration = Integer.parseInt(PlaylistManager.getInstance().getMinDuration());
		ContentResolver resolver = context.getContentResolver();
		int added = 0;
		store = new CustomListStore(context);
		// The check runs before each file, so a cancel stops the loop but still posts HideStatus
		// and sends the broadcast.
		for (int i = 0; i < files.size() && !views.cancelled; i++) {
			File f = files.get(i);
			handler.post(new RangeUpdate(this, i + 1, files.size(), f.getPath()));
			AudioFile audio;
			try {
				// Files the tag library can't read are skipped without being counted.
				audio = AudioFileIO.read(f);
			} catch (Exception e) {
				continue;
			}
			// Seconds become milliseconds: 183.4 s gives 183400.
			int duration = (int) (audio.getAudioHeader().getPreciseTrackLength() * 1000);
			Cursor c = resolver.query(AllSongContract.contentUri, null, "m_fpath=?", new String[] { f.getPath() }, null);
			long id = c.moveToFirst() ? c.getLong(0) : -1;
			c.close();
			// With the filter at 5000, a 4.9 s file (4900) is skipped. A file already in the
			// library is skipped when no list is given, or when the list already holds it.
			if (duration <= minDuration || (id != -1 && (listName == null || inList(id))))
				continue;
			Tag tag = audio.getTag();
			String name = f.getName();
			ContentValues values = new ContentValues();
			// Blank or missing tags fall back: the title to the file name without its
			// four-character ".mp3" ending.
			values.put("m_title", field(tag, FieldKey.TITLE, name.substring(0, name.length() - 4)));
			values.put("m_artist", field(tag, FieldKey.ARTIST, "unknown"));
			values.put("m_album", field(tag, FieldKey.ALBUM, "unknown"));
			values.put("m_fpath", f.getPath());
			values.put("m_genres", AndroidVersion.readGenre(f));
			values.put("r_duration", duration);
			// A song already in the library keeps its row, and only the list gets a new one.
			if (id == -1)
				id = ContentUris.parseId(resolver.insert(AllSongContract.contentUri, values));
			if (listName != null) {
				values.put("m_sid", id);
				store.insert(listName, values);
			}
			// Counts files added to the library, the list, or both.
			added++;
			handler.post(new ProgressUpdate(this, added));
		}
		handler.post(new HideStatus(this));
		context.sendBroadcast(new Intent("scan_prepare_or_complete"));
	}

	private boolean inList(long id) {
		Cursor c = store.query(listName, null, "m_sid=?", new String[] { "" + id }, null);
		boolean in = c.getCount() > 0;
		c.close();
		return in;
	}

	private void collect(File dir, ArrayList<File> files) {
		File[] list = dir.listFiles();
		// A folder that can't be listed, or a cancelled scan, ends this branch of the walk.
		if (list == null || views.cancelled)
			return;
		handler.post(new TitleUpdate(this, dir.getPath()));
		for (File f : list) {
			if (f.isDirectory())
				collect(f, files);
			else if (f.getName().endsWith(".mp3"))
				files.add(f);
		}
	}

	private static String field(Tag tag, FieldKey key, String otherwise) {
		// A missing tag and a whitespace-only field both give the fallback.
		String value = tag == null ? "" : tag.getFirst(key).trim();
		return value.length() > 0 ? value : otherwise;
	}

	/**
	 * Shows the current file, for example 3/40, with its path.
	 */
	void updateRange(Integer current, Integer total, String path) {
		views.progressBar.setMax(total);
		views.progressBar.setProgress(current);
		views.countText.setText(current + "/" + total);
		views.statusText.setText(path);
	}

	void showError(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}

package free.mp3downloader.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.TextView;

import free.mp3downloader.android.library_manager.AllSongContract;

import java.io.File;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The tag editor. */
@RunWith(RobolectricTestRunner.class)
public class TagEditTest {
	Application app;
	String path;

	@Before
	public void setUp() throws Exception {
		// Runs in every test because Robolectric resets providers and the media player shadow
		// between tests.
		stubs.Host.start();
		app = RuntimeEnvironment.getApplication();
		path = new File(FilesTest.copy(new File(Environment.getExternalStorageDirectory(), "Music"), "summer_love.mp3"),
				"summer_love.mp3").getPath();
		ContentValues v = new ContentValues();
		v.put("m_title", "Summer Love");
		v.put("m_fpath", path);
		// `libraryTitle()` reads this row back by `m_fpath`, so each test can tell whether a save
		// rewrote it.
		app.getContentResolver().insert(AllSongContract.contentUri, v);
	}

	/** Opens the editor as the song menus do (item 5). */
	ActivityController<EditPager> open() {
		Intent i = new Intent(app, EditPager.class).putExtra("_ids", 1).putExtra("_titles", "Summer Love")
				.putExtra("_artists", "Sine Wave Band").putExtra("_albums", "First Waves").putExtra("f_path", path);
		return Robolectric.buildActivity(EditPager.class, i).setup();
	}

	static String text(EditPager p, int id) {
		return ((TextView) p.findViewById(id)).getText().toString();
	}

	/** Clicks Save and runs the looper until the save task is over. */
	static TagEditFragment save(EditPager p) throws Exception {
		TagEditFragment f = (TagEditFragment) p.getSupportFragmentManager().findFragmentById(R.id.edit_fragment);
		p.findViewById(R.id.btn_save).performClick();
		// Waits at most 200 passes of 20 ms, about 4 s. Each pass idles the main looper so that
		// work posted from the save task can run and clear `saveTask`.
		for (int i = 0; i < 200 && f.saveTask != null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// Fails here if the task is still set after all passes.
		assertNull(f.saveTask);
		return f;
	}

	String libraryTitle() {
		Cursor c = app.getContentResolver().query(AllSongContract.contentUri, null, "m_fpath=?", new String[] { path }, null);
		c.moveToFirst();
		String t = c.getString(c.getColumnIndex("m_title"));
		c.close();
		return t;
	}

	@Test
	public void editorShowsTheOldTagsAndSavesNewOnes() throws Exception {
		ActivityController<EditPager> c = open();
		assertEquals(path, text(c.get(), R.id.id3_old_filename));
		assertEquals("Sine Wave Band", text(c.get(), R.id.id3_old_artist));
		assertEquals("pop", text(c.get(), R.id.id3_old_genre));

		// Recreates the activity before editing, so the save below goes through the restored
		// fragment.
		EditPager p = c.recreate().get(); // the fragment comes back with its screen
		((TextView) p.findViewById(R.id.et_title)).setText("Sunny");
		((TextView) p.findViewById(R.id.et_artist)).setText("Wave");
		((TextView) p.findViewById(R.id.et_genre)).setText("Jazz");
		save(p);
		Tag tag = AudioFileIO.read(new File(path)).getTag();
		assertEquals("Sunny", tag.getFirst(FieldKey.TITLE));
		assertEquals("Wave", tag.getFirst(FieldKey.ARTIST));
		assertEquals("Jazz", tag.getFirst(FieldKey.GENRE));
		// The "Jazz" written to the file shows as "jazz" when the editor is opened again.
		assertEquals("jazz", text(open().get(), R.id.id3_old_genre)); // opened again, the genre shows as text
		assertEquals("Sunny", libraryTitle());
		// Polls up to 100 passes of 20 ms for the screen to finish once the save has ended.
		for (int i = 0; i < 100 && !p.isFinishing(); i++) { // the media scan ends the screen
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(p.isFinishing());
		assertEquals("commit_recent_to_refresh_data", shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void aFailedWriteLeavesTheLibraryRows() throws Exception {
		EditPager p = open().get();
		// With the file gone the tag write fails, so the library title must stay "Summer Love" and
		// the screen must stay open.
		new File(path).delete();
		((TextView) p.findViewById(R.id.et_title)).setText("Sunny");
		save(p);
		assertEquals("Summer Love", libraryTitle());
		assertFalse(p.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog goes
	}
}

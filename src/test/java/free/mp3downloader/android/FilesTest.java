package free.mp3downloader.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.search.PlaylistManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Scanning into the library and the folder pickers (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	Application app;
	File root;

	@Before
	public void setUp() {
		stubs.Host.start();
		app = RuntimeEnvironment.getApplication();
		root = Environment.getExternalStorageDirectory();
	}

	/** Copies the named catalogue mp3 files into the folder. */
	static File copy(File dir, String... names) throws Exception {
		dir.mkdirs();
		for (String n : names)
			Files.copy(new File("stubs/host/catalogue/" + n).toPath(), new File(dir, n).toPath());
		return dir;
	}

	int count(String where) {
		Cursor c = app.getContentResolver().query(AllSongContract.contentUri, null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Runs the main looper until the scan has said it is done. */
	void awaitScan() throws Exception {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			for (Intent b : shadowOf(app).getBroadcastIntents())
				if ("scan_prepare_or_complete".equals(b.getAction()))
					return;
			Thread.sleep(50);
		}
		fail("scan did not complete");
	}

	ScanningActivity startScan(String scanPath) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("scan_path", scanPath).commit();
		Intent next = new Intent().putExtra("flag1", 0); //TMP
		return Robolectric.buildActivity(ScanningActivity.class, next).setup().get();
	}

	@Test
	public void scanAddsTheSongsOverTheTimeFilter() throws Exception {
		copy(new File(root, "Music/a"), "summer_love.mp3", "city_night.mp3", "short_beep.mp3");
		copy(new File(root, "Music/a/b"), "country_road.mp3");
		ScanningActivity screen = startScan("/Music/a");
		awaitScan();
		ShadowLooper.idleMainLooper();
		assertEquals(3, count(null));
		assertEquals(1, count("m_title='City Night' and m_artist='Square Trio' and m_genres='electronic'"));
		assertEquals(0, count("m_fpath like '%short_beep.mp3'"));
		assertEquals("3", ((android.widget.TextView) screen.findViewById(R.id.scan_num_of_add)).getText().toString());
		assertEquals("Finish", ((android.widget.Button) screen.findViewById(R.id.btn_scan_ctrl)).getText().toString());

		// a second scan adds nothing new
		shadowOf(app).clearBroadcastIntents();
		startScan("/Music/a");
		awaitScan();
		assertEquals(3, count(null));
	}

	@Test
	public void scanStopsWhenTold() throws Exception {
		copy(new File(root, "Music/c"), "summer_love.mp3", "city_night.mp3");
		ScanningActivity screen;
		// the scan waits for the time filter while the stop button is pressed
		synchronized (PlaylistManager.class) {
			screen = startScan("/Music/c");
			screen.findViewById(R.id.btn_scan_ctrl).performClick();
		}
		assertTrue(screen.isFinishing());
		awaitScan();
		assertEquals(0, count(null));
	}

	@Test
	public void downloadFolderPickerSavesAFolderItCanWrite() throws Exception {
		new File(root, "Songs").mkdirs();
		Files.createSymbolicLink(new File(root, "ro").toPath(), new File("/proc/sys").toPath());
		MainActivity1 picker = Robolectric.buildActivity(MainActivity1.class).setup().get();
		ListView list = picker.getListView();
		assertEquals("Songs", list.getAdapter().getItem(0));
		assertEquals("ro", list.getAdapter().getItem(1));

		list.performItemClick(null, 1, 0);
		picker.findViewById(R.id.bt_ok).performClick();
		assertEquals("Permission deny", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		list.performItemClick(null, 0, 0); // ".."
		list.performItemClick(null, 0, 0); // Songs
		picker.findViewById(R.id.bt_ok).performClick();
		assertEquals("/Songs", PreferenceManager.getDefaultSharedPreferences(app).getString("path", null));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void scanFolderPickerMakesAFolderAndSavesIt() {
		Intent next = new Intent(); //TMP
		MainActivity1_scan picker = Robolectric.buildActivity(MainActivity1_scan.class, next).setup().get();
		picker.findViewById(R.id.bt_new_folder).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("Mine");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(new File(root, "Mine").isDirectory());
		ListView list = picker.getListView();
		assertEquals("Mine", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		picker.findViewById(R.id.bt_ok).performClick();
		assertEquals("/Mine", PreferenceManager.getDefaultSharedPreferences(app).getString("scan_path", null));
		assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("path", null));
	}
}

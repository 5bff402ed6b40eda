/*
 * Covers putting files into the library and the folder screens: a scan set up in ScanActivity runs
 * in ScanningActivity, adds songs from the chosen folder and its subfolders that pass the time
 * filter, and can also fill a custom list. The file browser (MainActivity), MoveFileManager and
 * the two folder pickers are driven through their dialogs and checked against the files on disk
 * and the saved preferences. A scan signals through a broadcast, so awaitScan watches the recorded
 * broadcasts and a later scan must clear them first.
 */
package free.mp3downloader.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.CustomListStore;
import free.mp3downloader.android.player.data.StoragePaths;
import free.mp3downloader.android.search.PlaylistManager;
import free.mp3downloader.android.source.SearchConfig;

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

/** Scanning into the library and the folder pickers. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	Application app;
	File root;

	@Before
	public void setUp() {
		stubs.Host.start();
		app = RuntimeEnvironment.getApplication();
		root = Environment.getExternalStorageDirectory();
		// Sets the time filter for every test here; in the first scan, short_beep.mp3 is the file
		// expected to be left out.
		PlaylistManager.getInstance().setTimeFilter("5000");
	}

	/** Copies the named catalogue mp3 files into the folder. */
	static File copy(File dir, String... names) throws Exception {
		dir.mkdirs();
		for (String n : names)
			Files.copy(new File("stubs/host/catalogue/" + n).toPath(), new File(dir, n).toPath());
		return dir;
	}

	int count(String where, String... args) {
		Cursor c = app.getContentResolver().query(AllSongContract.contentUri, null, where, args, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Runs the main looper until the scan has said it is done. */
	void awaitScan() throws Exception {
		// At most about ten seconds: 200 rounds of idling and 50 ms sleeps.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			// Recorded broadcasts accumulate, so one left by an earlier scan would end this wait
			// at once.
			for (Intent b : shadowOf(app).getBroadcastIntents())
				if ("scan_prepare_or_complete".equals(b.getAction()))
					return;
			Thread.sleep(50);
		}
		fail("scan did not complete");
	}

	ScanningActivity startScan(String scanPath, String listName) {
		// The scan reads its folder from "scan_path", given relative to external storage.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("scan_path", scanPath).commit();
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class,
				new Intent(app, ScanActivity.class).putExtra("listname", listName)).setup().get();
		scan.findViewById(R.id.scan_start).performClick();
		Intent next = shadowOf(scan).getNextStartedActivity();
		// ScanActivity must hand over flag1 as 0.
		assertEquals(0, next.getIntExtra("flag1", -1));
		return Robolectric.buildActivity(ScanningActivity.class, next).setup().get();
	}

	@Test
	public void scanAddsTheSongsOverTheTimeFilter() throws Exception {
		// Four files copied, one of them in a subfolder.
		copy(new File(root, "Music/a"), "summer_love.mp3", "city_night.mp3", "short_beep.mp3");
		copy(new File(root, "Music/a/b"), "country_road.mp3");
		ScanningActivity screen = startScan("/Music/a", null);
		awaitScan();
		TextView ctrl = (TextView) screen.findViewById(R.id.btn_scan_ctrl);
		for (int i = 0; i < 100 && !"Finish".equals(ctrl.getText().toString()); i++) { // posted after the broadcast
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// Three of four added: short_beep.mp3 is skipped and country_road.mp3 from Music/a/b is
		// included, so subfolders are scanned.
		assertEquals(3, count(null));
		// The row must carry the tags read from the file: title, artist and genre.
		assertEquals(1, count("m_title=? and m_artist=? and m_genres=?", "City Night", "Square Trio", "electronic"));
		assertEquals(0, count("m_fpath like ?", "%short_beep.mp3"));
		assertEquals("3", ((TextView) screen.findViewById(R.id.scan_num_of_add)).getText().toString());
		assertEquals("Finish", ctrl.getText().toString());

		// a second scan, into a list, adds nothing new to the library and the songs to the list
		new CustomListStore(app).createCustomListTable("Road Trip");
		// Without this, the first scan's broadcast would end awaitScan before the second scan
		// finishes.
		shadowOf(app).clearBroadcastIntents();
		startScan("/Music/a", "aRoadTrip");
		awaitScan();
		// The library still holds 3 rows, so the rescan added no duplicates while the list
		// received the songs.
		assertEquals(3, count(null));
		Cursor c = new CustomListStore(app).query("aRoadTrip", null, "m_title=?", new String[] { "City Night" }, null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void settingsScanEntryRunsTheLibraryScanAndClearsTheCache() throws Exception {
		Search_Actvity search = Robolectric.buildActivity(Search_Actvity.class).setup().get();
		// A first search puts the page in the page cache.
		SearchTest.search(search, "city", 1); // a page now in the page cache
		SettingPager settings = Robolectric.buildActivity(SettingPager.class).setup().get();
		assertFalse(((CheckBoxPreference) settings.findPreference("parent_issave")).isChecked()); // as the player reads it
		ListView list = settings.getListView();
		list.performItemClick(null, list.getCount() - 1, 0); // "Scan music / clear cache"
		// Both boxes ticked, so one confirmation both starts the scan and clears the cache.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.chek1)).setChecked(true);
		((CheckBox) dialog.findViewById(R.id.chek2)).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(ScanningActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// The flag is static and may still be true from the first search, so it is reset before
		// the check.
		SearchConfig.loadedFromCache = false;
		SearchTest.search(search, "city", 1);
		assertFalse(SearchConfig.loadedFromCache); // fetched from the site again
	}

	@Test
	public void scanStopsWhenTold() throws Exception {
		copy(new File(root, "Music/c"), "summer_love.mp3", "city_night.mp3");
		ScanningActivity screen;
		// the scan waits for the time filter while the stop button is pressed
		synchronized (PlaylistManager.class) {
			screen = startScan("/Music/c", null);
			screen.findViewById(R.id.btn_scan_ctrl).performClick();
		}
		// Stop finishes the screen at once.
		assertTrue(screen.isFinishing());
		awaitScan();
		assertEquals(0, count(null));
	}

	/** Opens the browser as a user does: the home screen, then Scan, then Browse. */
	MainActivity openBrowser(File dl) throws Exception {
		copy(dl, "summer_love.mp3", "city_night.mp3");
		// Adds a folder next to the two files in the listing.
		new File(dl, "Old").mkdirs();
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
		scan.findViewById(R.id.scan_browse).performClick();
		// The Browse button's intent opens MainActivity on the download folder.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
	}

	@Test
	public void browserListsMakesAndDeletesFolders() throws Exception {
		File dl = new File(StoragePaths.getDownloadPath(app));
		MainActivity browser = openBrowser(dl);
		ListView list = browser.getListView();
		assertEquals(3, list.getCount()); // Old, city_night.mp3, summer_love.mp3

		browser.findViewById(R.id.new_folder).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit_folder_name)).setText("New");
		d.findViewById(R.id.btn_folder_confirm).performClick();
		assertTrue(new File(dl, "New").isDirectory());
		// The new folder joins the list, making 4 entries.
		assertEquals(4, list.getCount());

		// Position 0 is now New; a long press there and the confirm delete it, leaving 3.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(new File(dl, "New").exists());
		assertEquals(3, list.getCount());
	}

	@Test
	public void songDialogSharesMovesAndDeletes() throws Exception { // play: PlayerTest
		File dl = new File(StoragePaths.getDownloadPath(app));
		MainActivity browser = openBrowser(dl);
		ListView list = browser.getListView();

		list.performItemClick(null, 2, 0); // summer_love.mp3
		Dialog song = ShadowDialog.getLatestDialog();
		assertEquals("summer_love.mp3", ((TextView) song.findViewById(R.id.song_dialog_title)).getText().toString());
		song.findViewById(R.id.song_dialog_share).performClick();
		// The share is wrapped: the started intent carries the ACTION_SEND intent as EXTRA_INTENT,
		// with the file path in EXTRA_STREAM.
		Intent send = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(new File(dl, "summer_love.mp3").getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		song.findViewById(R.id.song_dialog_move).performClick();
		// Started for result, so the browser learns of the move only when the result is delivered
		// back below.
		Intent move = shadowOf(browser).getNextStartedActivityForResult().intent;
		MoveFileManager mover = Robolectric.buildActivity(MoveFileManager.class, move).setup().get();
		mover.getListView().performItemClick(null, 2, 0); // b1, b2, Old
		mover.findViewById(R.id.buttonConfirm).performClick();
		assertTrue(new File(dl, "Old/summer_love.mp3").exists());
		// Result code 2 is then passed to the browser, after which the moved file leaves its list,
		// giving 2 entries.
		assertEquals(2, shadowOf(mover).getResultCode());
		shadowOf(browser).receiveResult(move, 2, shadowOf(mover).getResultIntent());
		assertEquals(2, list.getCount());

		list.performItemClick(null, 1, 0); // city_night.mp3
		ShadowDialog.getLatestDialog().findViewById(R.id.song_dialog_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(new File(dl, "city_night.mp3").exists());
		assertEquals(1, list.getCount());
	}

	@Test
	public void moveFolderListGoesUpToTheTopAndStaysThere() throws Exception {
		MainActivity browser = openBrowser(new File(StoragePaths.getDownloadPath(app)));
		browser.getListView().performItemClick(null, 2, 0); // summer_love.mp3
		ShadowDialog.getLatestDialog().findViewById(R.id.song_dialog_move).performClick();
		MoveFileManager mover = Robolectric.buildActivity(MoveFileManager.class,
				shadowOf(browser).getNextStartedActivityForResult().intent).setup().get();
		TextView path = (TextView) mover.findViewById(R.id.mPath);
		// Item 1 is the parent folder; up to 30 taps climb from the download folder to "/".
		for (int i = 0; i < 30 && !"/".equals(path.getText().toString()); i++)
			mover.getListView().performItemClick(null, 1, 0); // b2, the parent folder
		// One more tap at the top must leave the path at "/".
		mover.getListView().performItemClick(null, 1, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("/", path.getText().toString());
	}

	@Test
	public void downloadFolderPickerSavesAFolderItCanWrite() throws Exception {
		new File(root, "Songs").mkdirs();
		// ro links to /proc/sys, which the picker must refuse with "Permission deny".
		Files.createSymbolicLink(new File(root, "ro").toPath(), new File("/proc/sys").toPath());
		SettingPager settings = Robolectric.buildActivity(SettingPager.class).setup().get();
		settings.getListView().performItemClick(null, settings.getListView().getCount() - 2, 0); // "Download folder"
		Intent next = shadowOf(settings).getNextStartedActivity();
		MainActivity1 picker = Robolectric.buildActivity(MainActivity1.class, next).setup().get();
		ListView list = picker.getListView();
		assertEquals("Songs", list.getAdapter().getItem(0));
		assertEquals("ro", list.getAdapter().getItem(1));

		// Tapping ro enters it, so OK tries to save it and is refused with a toast while the
		// picker stays open.
		list.performItemClick(null, 1, 0);
		picker.findViewById(R.id.bt_ok).performClick();
		assertEquals("Permission deny", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		list.performItemClick(null, 0, 0); // ".."
		list.performItemClick(null, 0, 0); // Songs
		picker.findViewById(R.id.bt_ok).performClick();
		// Saved relative to the storage root, as "/Songs".
		assertEquals("/Songs", PreferenceManager.getDefaultSharedPreferences(app).getString("path", null));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void scanFolderPickerMakesAFolderAndSavesIt() throws Exception {
		Files.createSymbolicLink(new File(root, "ro").toPath(), new File("/proc/sys").toPath());
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
		scan.findViewById(R.id.scan_folder).performClick();
		Intent next = shadowOf(scan).getNextStartedActivity();
		MainActivity1_scan picker = Robolectric.buildActivity(MainActivity1_scan.class, next).setup().get();
		picker.findViewById(R.id.bt_new_folder).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("Mine");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(new File(root, "Mine").isDirectory());
		ListView list = picker.getListView();
		// The new folder is listed first.
		assertEquals("Mine", list.getAdapter().getItem(0));
		list.performItemClick(null, 1, 0); // ro
		picker.findViewById(R.id.bt_ok).performClick();
		assertEquals("Permission deny", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 0, 0); // ..
		list.performItemClick(null, 0, 0); // Mine
		picker.findViewById(R.id.bt_ok).performClick();
		assertTrue(picker.isFinishing());
		assertEquals("/Mine", PreferenceManager.getDefaultSharedPreferences(app).getString("scan_path", null));
		// This picker saves only scan_path; the download folder key "path" stays unset.
		assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("path", null));
	}
}

/*
 * Exercises the download pipeline end to end: inserting into DownloadContract makes the provider
 * ask for DownloadService, which runService then starts by hand, and a finished song lands in the
 * Downloaded and AllSong tables and under SMDMusic/download. Other tests seed a half-done task
 * with task(), writing the partial .dat file and its row together, then drive the task screen's
 * pause, resume, remove and restart actions through its dialog. The notification and cache tests
 * check that a notification tap and a cached stream lead into the same screens and tables.
 * Outcomes of background work are awaited with waitUntil.
 */
package free.mp3downloader.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import free.mp3downloader.android.downloading.DownloadContract;
import free.mp3downloader.android.downloading.DownloadService;
import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.CacheContract;
import free.mp3downloader.android.library_manager.DownloadedContract;
import free.mp3downloader.android.player.data.StoragePaths;
import free.mp3downloader.android.player.service.StreamingMediaPlaybackService;
import free.mp3downloader.android.player.service.StreamingServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	Application app;
	ContentResolver cr;

	@Before public void setUp() {
		stubs.Host.start();
		app = RuntimeEnvironment.getApplication();
		cr = app.getContentResolver();
	}

	/** Queues a song as the search screens do; returns its row. */
	Uri enqueue(String file, String title, int connections) {
		// Columns as the search screens fill them; remsubtask takes the connection count, and hint
		// becomes the saved file's name, so "Summer Love" is stored as "Summer Love-Sine Wave
		// Band.mp3".
		ContentValues v = new ContentValues();
		v.put("title", title);
		v.put("artist", "Sine Wave Band");
		v.put("album", "First Waves");
		v.put("control", 0);
		v.put("uri", "http://www.xiami.com/mp3/" + file);
		v.put("mimetype", "audio/mp3");
		v.put("remsubtask", connections);
		v.put("hint", title + "-Sine Wave Band");
		return cr.insert(DownloadContract.CONTENT_URI, v);
	}

	/** Delivers the provider's start request to the service. */
	void runService() {
		// The insert queues a start request on the shadow application; asserting it exists checks
		// that the provider asked for the service at all.
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		// create() then startCommand with flags 0 and start id 1 runs the service on the intent
		// the provider built.
		Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
	}

	int count(Uri uri, String where, String... args) {
		Cursor c = cr.query(uri, null, where, args, null);
		// -1 marks a null cursor, so it can never be taken for an empty table.
		int n = c == null ? -1 : c.getCount();
		if (c != null) c.close();
		return n;
	}

	int status(Uri row) {
		Cursor c = cr.query(row, new String[] { "status" }, null, null, null);
		// -1 when the row no longer exists.
		int s = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return s;
	}

	void waitUntil(Callable<Boolean> done) throws Exception {
		// Up to 300 rounds of idling then sleeping 20 ms, about six seconds; the extra idle after
		// the loop lets the last posted UI update run before the final check.
		for (int i = 0; i < 300 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(done.call());
	}

	void downloadsToLibrary(int connections) throws Exception {
		final Uri row = enqueue("summer_love.mp3", "Summer Love", connections);
		runService();
		waitUntil(() -> count(DownloadedContract.contentUri, "songname=?", "Summer Love") == 1);
		// Once the song is in the downloaded table, its queue row has been removed.
		assertEquals(0, count(row, null));
		Cursor c = cr.query(AllSongContract.contentUri, null, "m_title=?", new String[] { "Summer Love" }, null);
		assertTrue(c.moveToFirst());
		// m_fpath is the file the library row points at; its name must be hint plus ".mp3" and its
		// bytes must equal the catalogue file, whatever the number of connections.
		File mp3 = new File(c.getString(c.getColumnIndex("m_fpath")));
		c.close();
		assertEquals("Summer Love-Sine Wave Band.mp3", mp3.getName());
		assertArrayEquals(song("summer_love.mp3"), Files.readAllBytes(mp3.toPath()));
	}

	@Test public void downloadOverOneConnectionShowsInTheDownloadedList() throws Exception {
		downloadsToLibrary(1);
		MydownloadPager_1 screen = Robolectric.buildActivity(MydownloadPager_1.class).setup().get();
		final ListView list = ((ListFragment) screen.getSupportFragmentManager()
				.findFragmentById(R.id.main_fragment)).getListView();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("Summer Love", text(list.getAdapter().getView(0, null, list), R.id.txtName));
		String path = new File(Environment.getExternalStorageDirectory(), "SMDMusic/download/Summer Love-Sine Wave Band.mp3").getPath();

		// Registers the binder of a freshly created playback service, so the screen's bindService
		// receives it and StreamingServiceManager.service can be checked for playback.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StreamingMediaPlaybackService.class),
				Robolectric.buildService(StreamingMediaPlaybackService.class).create().get().onBind(null));
		list.performItemClick(null, 0, 0);
		// Dialog item 0 plays the file; the next started activity must be PlayerPager with
		// playFlag "native".
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertTrue(StreamingServiceManager.service.isMediaPlaying());
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(PlayerPager.class.getName(), play.getComponent().getClassName());
		assertEquals("native", play.getStringExtra("playFlag"));

		list.performItemClick(null, 0, 0);
		// Item 1 opens a delete confirmation; with dia_del_mcheck ticked, the positive button
		// removes both the file on disk and its AllSong row, and the list then empties.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) confirm.findViewById(R.id.dia_del_mcheck)).setChecked(true);
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(new File(path).exists());
		assertEquals(0, count(AllSongContract.contentUri, "m_fpath=?", path));
		waitUntil(() -> list.getAdapter().getCount() == 0);
	}

	@Test public void downloadOverTwoConnections() throws Exception {
		// Same path with remsubtask 2; the assembled file must still match the catalogue byte for
		// byte.
		downloadsToLibrary(2);
	}

	static byte[] song(String file) throws Exception {
		// A relative path, resolved against the working directory the tests run in.
		return Files.readAllBytes(new File("stubs/host/catalogue/" + file).toPath());
	}

	/** A task as a download left it: bytes of song written so far, a status and a control. */
	Uri task(String file, String title, int bytes, int status, int control) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "SMDMusic/download");
		dir.mkdirs();
		File dat = new File(dir, title + "-Sine Wave Band.dat");
		FileOutputStream out = new FileOutputStream(dat);
		// Arrays.copyOf keeps only the first bytes bytes, so the .dat holds as much as
		// current_bytes says.
		out.write(Arrays.copyOf(song(file), bytes));
		out.close();
		ContentValues v = new ContentValues();
		v.put("title", title);
		v.put("artist", "Sine Wave Band");
		v.put("album", "First Waves");
		v.put("uri", "http://www.xiami.com/mp3/" + file);
		v.put("mimetype", "audio/mp3");
		v.put("hint", title + "-Sine Wave Band");
		v.put("_data", dat.getPath());
		v.put("remsubtask", 1);
		v.put("control", control);
		v.put("status", status);
		v.put("current_bytes", bytes);
		v.put("total_bytes", song(file).length);
		// current_bytes over total_bytes gives the percent shown: a quarter of the song shows
		// "25%".
		return cr.insert(DownloadContract.CONTENT_URI, v);
	}

	DownloadTaskPager openTasks() throws Exception {
		final DownloadTaskPager pager = Robolectric.buildActivity(DownloadTaskPager.class).setup().get();
		// Waits for the first row, since the list fills after setup returns.
		waitUntil(() -> pager.getListView().getAdapter().getCount() > 0);
		return pager;
	}

	View row(DownloadTaskPager pager) {
		ListView list = pager.getListView();
		// A new row view each call, so its text reflects the adapter's current data.
		return list.getAdapter().getView(0, null, list);
	}

	String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the task's row and, in the dialog, the given action; returns the action's view. */
	View tapAction(DownloadTaskPager pager, int action) {
		ListView list = pager.getListView();
		// Passes the adapter's item id for row 0, as a real tap would.
		list.performItemClick(row(pager), 0, list.getAdapter().getItemId(0));
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d.findViewById(action);
		// Each action must be visible before it is clicked, which checks that the dialog offers it
		// in the task's state.
		assertEquals(View.VISIBLE, v.getVisibility());
		v.performClick();
		ShadowLooper.idleMainLooper();
		// The decor view stays readable after the click, so the caller can check which other
		// actions the dialog showed.
		return d.getWindow().getDecorView();
	}

	@Test public void taskScreenShowsProgressPausesAndResumes() throws Exception {
		final byte[] data = song("love_in_blue.mp3");
		// Status 191 and control 0, with a quarter of the song written.
		final Uri row = task("love_in_blue.mp3", "Love in Blue", data.length / 4, 191, 0);
		DownloadTaskPager pager = openTasks();
		assertEquals("Love in Blue", text(row(pager), R.id.Title));
		assertEquals("25%", text(row(pager), R.id.Percent));
		ContentValues v = new ContentValues();
		v.put("current_bytes", data.length / 2);
		cr.update(row, v, null, null);
		// Advances the main looper's clock by a second so delayed work posted by the screen runs;
		// the row must then reach "50%".
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitUntil(() -> text(row(pager), R.id.Percent).equals("50%"));

		// Drops earlier start requests so runService takes the one the pause makes.
		shadowOf(app).clearStartedServices();
		View dialog = tapAction(pager, R.id.pause_download_tast);
		assertEquals(View.GONE, dialog.findViewById(R.id.resume_download_tast).getVisibility());
		assertEquals("Pause", ShadowToast.getTextOfLatestToast());
		runService();
		// Gives the service time to act; afterwards the row must still hold half the bytes and
		// control 1.
		Thread.sleep(300);
		Cursor c = cr.query(row, new String[] { "current_bytes", "control" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(data.length / 2, c.getInt(0));
		assertEquals(1, c.getInt(1));
		c.close();

		dialog = tapAction(pager, R.id.resume_download_tast);
		assertEquals(View.GONE, dialog.findViewById(R.id.pause_download_tast).getVisibility());
		runService();
		// After resume the service finishes the song, and the saved file must equal the whole
		// catalogue song.
		waitUntil(() -> count(DownloadedContract.contentUri, "songname=?", "Love in Blue") == 1);
		Cursor s = cr.query(DownloadedContract.contentUri, null, null, null, null);
		assertTrue(s.moveToFirst());
		assertArrayEquals(data, Files.readAllBytes(new File(s.getString(s.getColumnIndex("fpath"))).toPath()));
		s.close();
	}

	@Test public void a404EndsInAnErrorOnItsRowAndRemoveDropsIt() throws Exception {
		final Uri row = enqueue("none.mp3", "Nothing", 1);
		runService();
		// none.mp3 is not served, so the task must end with status 404.
		waitUntil(() -> status(row) == 404);
		DownloadTaskPager pager = openTasks();
		View v = row(pager);
		assertEquals(View.VISIBLE, v.findViewById(R.id.ErrorMsg).getVisibility());
		assertEquals("Download failed: the server answered 404", text(v, R.id.ErrorMsg));
		View dialog = tapAction(pager, R.id.remove_download_tast);
		// For the failed task the dialog offers restart but not pause.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.restart_download_tast).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.pause_download_tast).getVisibility());
		assertEquals(0, count(DownloadContract.CONTENT_URI, null));
		enqueue("none.mp3", "Nothing", 1);
		enqueue("none.mp3", "Nothing again", 1);
		// A delete with no where clause removes every queued row and returns their count, here 2.
		assertEquals(2, cr.delete(DownloadContract.CONTENT_URI, null, null));
	}

	@Test public void restartFetchesTheSongAgain() throws Exception {
		Uri row = task("summer_love.mp3", "Summer Love", 5000, 495, 0);
		// Replaces the partial file with three stray bytes; the restarted download must still
		// produce the exact song, so it cannot build on this file.
		Files.write(new File(Environment.getExternalStorageDirectory(),
				"SMDMusic/download/Summer Love-Sine Wave Band.dat").toPath(), new byte[] { 1, 2, 3 });
		DownloadTaskPager pager = openTasks();
		assertEquals("Download failed: the connection broke", text(row(pager), R.id.ErrorMsg));
		shadowOf(app).clearStartedServices();
		tapAction(pager, R.id.restart_download_tast);
		assertEquals(0, count(row, null));
		// Restart drops the old row and queues a new one with status 190.
		assertEquals(1, count(DownloadContract.CONTENT_URI, "status=?", "190"));
		runService();
		waitUntil(() -> count(DownloadedContract.contentUri, "songname=?", "Summer Love") == 1);
		assertArrayEquals(song("summer_love.mp3"), Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
				"SMDMusic/download/Summer Love-Sine Wave Band.mp3").toPath()));
	}

	@Test public void notificationShowsProgressAndItsTapOpensTheTasks() throws Exception {
		Uri row = task("city_night.mp3", "City Night", song("city_night.mp3").length / 2, 191, 0);
		new DownloadNotifier(app).refreshNotifications();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the task's row id.
		Notification n = shadowOf(nm).getNotification((int) ContentUris.parseId(row));
		// Inflates the RemoteViews so their texts can be read: half the song written shows "50%".
		View v = n.contentView.apply(app, null);
		assertEquals("City Night", text(v, R.id.title));
		assertEquals("50%", text(v, R.id.progress_text));
		n.contentIntent.send();
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("downloadreceiverto", open.getAction());
		assertEquals("free.mp3downloader.android.DownloadPager0",
				app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
		DownloadPager0 tabs = Robolectric.buildActivity(DownloadPager0.class, open).setup().get();
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
		// Page 1 is selected both in the pager and in the action bar tabs.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, tabs.getSupportActionBar().getSelectedNavigationIndex());
		final ListView list = ((ListFragment) tabs.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1")).getListView();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("City Night", text(list.getAdapter().getView(0, null, list), android.R.id.text1));
		list.performItemClick(null, 0, 0);
		assertEquals(DownloadTaskPager.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test public void aCachedStreamIsImportedIntoTheLibrary() throws Exception {
		File dat = new File(StoragePaths.getCachePath(), "Endless Love.dat");
		Files.write(dat.toPath(), song("endless_love.mp3"));
		ContentValues v = new ContentValues();
		v.put("songname", "Endless Love");
		// "atist" is the column name as the cache table spells it.
		v.put("atist", "Square Trio");
		v.put("album", "Night Tones");
		v.put("fpath", dat.getPath());
		v.put("d_duration", 9000);
		cr.insert(CacheContract.contentUri, v);
		LibraryPager1 library = Robolectric.buildActivity(LibraryPager1.class).setup().get();
		// Navigation item 5 is the cache tab; its list is then found by adapter type.
		library.getSupportActionBar().setSelectedNavigationItem(5);
		ShadowLooper.idleMainLooper();
		final ListView list = cacheList((ViewGroup) library.findViewById(R.id.pager));
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("Endless Love", text(list.getAdapter().getView(0, null, list), R.id.txtName));
		list.performItemClick(null, 0, 0);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		// Dialog item 0 renames the .dat to .mp3 in the same folder and records it in the AllSong
		// and Downloaded tables, after which the cache list empties.
		assertFalse(dat.exists());
		File mp3 = new File(dat.getParent(), "Endless Love.mp3");
		assertTrue(mp3.exists());
		assertEquals(1, count(AllSongContract.contentUri, "m_fpath=?", mp3.getPath()));
		assertEquals(1, count(DownloadedContract.contentUri, "fpath=?", mp3.getPath()));
		waitUntil(() -> list.getAdapter().getCount() == 0);
	}

	/** The cache tab's list among the library pager's pages. */
	static ListView cacheList(ViewGroup g) {
		// Depth-first search of the view tree for the ListView backed by CacheListAdapter; returns
		// null when none is found.
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof ListView && ((ListView) v).getAdapter() instanceof CacheListAdapter) return (ListView) v;
			ListView inner = v instanceof ViewGroup ? cacheList((ViewGroup) v) : null;
			if (inner != null) return inner;
		}
		return null;
	}
}

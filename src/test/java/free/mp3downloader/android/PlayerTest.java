/*
 * Drives the music player end to end under Robolectric: songs opened from the library's songs
 * list, a file picked in the browser, and streams started the way a search result starts them,
 * each checked on the player screen and in the playback service. setUp creates one real
 * StreamingMediaPlaybackService and maps its binder to the service's component, so every
 * bindService in the app reaches that same instance the assertions read. It also resets the
 * service's static flags. The helpers library, play and stream build the needed activities in
 * order and return the PlayerPager the app launched. waitFor pumps the main looper while
 * background work finishes, and tearDown drains the AsyncTask pool so no search spills into the
 * next test.
 */
package free.mp3downloader.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.browser.FileItem;
import free.mp3downloader.android.player.data.StoragePaths;
import free.mp3downloader.android.player.service.StreamingMediaPlaybackService;
import free.mp3downloader.android.player.service.StreamingServiceManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	Application app;
	/**
	 * The single service instance every test shares with the app; assertions query its playing
	 * state, position and duration directly.
	 */
	StreamingMediaPlaybackService service;
	/**
	 * Set only by stream, so a test can drive the player's lifecycle (pause, resume) through its
	 * controller.
	 */
	ActivityController<PlayerPager> screen;

	@Before
	public void setUp() {
		Host.start();
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(StreamingMediaPlaybackService.class).create().get();
		// Robolectric does not perform real binding, so this mapping is what makes the app's
		// bindService connect, and connect to the same object the test holds.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, StreamingMediaPlaybackService.class), service.onBind(null));
		// An unbind then leaves the app's connection without an onServiceDisconnected call.
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		// Both fields are static and so outlive a test in the same JVM; resetting them gives each
		// test an unbound manager and normal preparation.
		StreamingMediaPlaybackService.skipPrepare = false;
		StreamingServiceManager.service = null;
	}

	/** Lets the lyric and cover searches that a test started end within it, not in the next one. */
	@After
	public void tearDown() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// AsyncTask's shared pool is a ThreadPoolExecutor, so no active threads and an empty queue
		// together mean every search has ended.
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
	}

	/**
	 * Polls done, and on each miss idles the main looper before sleeping 20 ms, so results that
	 * worker threads post back get delivered; the 500th miss fails the test, about 10 s in.
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 500);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Copies catalogue songs to the card and puts them in the library; returns their ids. */
	int[] library(String... files) throws Exception {
		int[] ids = new int[files.length];
		for (int i = 0; i < files.length; i++) {
			File f = new File(Environment.getExternalStorageDirectory(), files[i]);
			// A name starting with "gone" gets a library row but no file on the card, which is how
			// tests model a song whose file is missing.
			if (!files[i].startsWith("gone")) Files.copy(new File("stubs/host/catalogue/" + files[i]).toPath(), f.toPath());
			ContentValues v = new ContentValues();
			v.put("m_fpath", f.getPath());
			// The insert returns the new row's content uri, whose last path segment is its numeric
			// id, e.g. a uri ending in 7 gives 7.
			ids[i] = Integer.parseInt(app.getContentResolver().insert(AllSongContract.contentUri, v).getLastPathSegment());
		}
		return ids;
	}

	/** Opens the library's songs list from home, taps the song at position and picks Play. */
	PlayerPager play(int position) throws Exception {
		return play(position, null);
	}

	PlayerPager play(int position, File removedWhileMenuShows) throws Exception {
		// Set first because the player's intent is read back from this activity's started
		// activities.
		Main_pager0.currentActivity = Robolectric.buildActivity(Main_pager0.class).setup().get();
		LibraryPager1 library = Robolectric.buildActivity(LibraryPager1.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) library.findViewById(R.id.pager);
		// instantiateItem hands back the fragment the adapter keeps for page 0, the songs list.
		SongsPagerFragment songs = (SongsPagerFragment) pager.getAdapter().instantiateItem(pager, 0);
		shadowOf(songs.getListView()).performItemClick(position);
		// Deleting between the tap and the Play choice means the file is already gone when Play
		// runs.
		if (removedWhileMenuShows != null) removedWhileMenuShows.delete();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent player = shadowOf(Main_pager0.currentActivity).getNextStartedActivity();
		// Null when no player intent was started, as when Play met a missing file.
		return player == null ? null : Robolectric.buildActivity(PlayerPager.class, player).setup().get();
	}

	/**
	 * Idles after the click so posted UI updates are applied before the caller reads the views.
	 */
	static void click(PlayerPager p, int id) {
		p.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(PlayerPager p, int id) {
		return ((TextView) p.findViewById(id)).getText().toString();
	}

	@Test
	public void playLibrarySongsInThePlayer() throws Exception {
		library("endless_love.mp3", "summer_love.mp3");
		PlayerPager p = play(0);
		assertEquals("Summer Love", text(p, R.id.tvSongName_search));
		assertEquals("Sine Wave Band", text(p, R.id.tvArtist_search));
		assertTrue(service.isMediaPlaying());
		waitFor(() -> text(p, R.id.Lyric_search).startsWith("Summer love is a rising tone"));
		BitmapDrawable cover = (BitmapDrawable) ((ImageView) p.findViewById(R.id.AlbumArt)).getDrawable();
		// Lyrics and cover arrive from background searches, so both are waited for rather than
		// asserted at once.
		waitFor(() -> cover.getBitmap() != null);
		assertEquals(64, cover.getBitmap().getWidth()); // the stand-in's cover
		// Tapping the lyric button hides the lyric text and the button then reads "Lyric".
		click(p, R.id.lyric_bt);
		assertEquals(View.INVISIBLE, p.findViewById(R.id.Lyric_search).getVisibility());
		assertEquals("Lyric", text(p, R.id.lyric_bt));

		click(p, R.id.btn_next);
		assertEquals("Endless Love", text(p, R.id.tvSongName_search));
		assertEquals("Square Trio", text(p, R.id.tvArtist_search));
		click(p, R.id.btn_prev);
		assertEquals("Summer Love", text(p, R.id.tvSongName_search));

		click(p, R.id.btn_pause);
		assertFalse(service.isMediaPlaying());
		click(p, R.id.btn_play);
		assertTrue(service.isMediaPlaying());

		SeekBar bar = (SeekBar) p.findViewById(R.id.SeekBar_search);
		// Progress runs 0 to 1000, so 500 asks for mid-song; after a further 1 s of play the
		// position is half the duration plus 1000 ms, within 100. E.g. a 10 000 ms song sits near
		// 6000 ms and the bar near 6000 × 1000 / 10000 = 600.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 500, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(service.getDuration() / 2 + 1000, service.getPosition(), 100);
		assertEquals(service.getPosition() * 1000 / service.getDuration(), bar.getProgress(), 5);
		// The total time is shown as minutes and two-digit seconds, such as 0:10.
		assertTrue(text(p, R.id.TotalTime).matches("\\d+:\\d\\d"));
	}

	@Test
	public void playASongFromTheFileBrowser() throws Exception {
		Main_pager0.currentActivity = Robolectric.buildActivity(Main_pager0.class).setup().get();
		File dir = new File(StoragePaths.getDownloadPath(app));
		Files.copy(new File("stubs/host/catalogue/city_night.mp3").toPath(), new File(dir, "a.mp3").toPath());
		// Saved under plain names, so the title the player shows below cannot come from the file
		// name.
		Files.copy(new File("stubs/host/catalogue/country_road.mp3").toPath(), new File(dir, "b.mp3").toPath());
		MainActivity browser = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = browser.getListView();
		// The list's order is not set by the test, so each row is checked and the one holding
		// b.mp3 is clicked.
		for (int i = 0; i < list.getCount(); i++) if (((FileItem) list.getItemAtPosition(i)).file.getName().equals("b.mp3")) shadowOf(list).performItemClick(i);
		ShadowDialog.getLatestDialog().findViewById(R.id.song_dialog_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent player = shadowOf(Main_pager0.currentActivity).getNextStartedActivity();
		PlayerPager p = Robolectric.buildActivity(PlayerPager.class, player).setup().get();
		assertEquals("Country Road", text(p, R.id.tvSongName_search));
		assertTrue(service.isMediaPlaying());
	}

	@Test
	public void songEndAdvancesAndMissingFilesAreSkipped() throws Exception {
		library("city_night.mp3", "gone.mp3", "summer_love.mp3");
		PlayerPager p = play(0);
		// the end of a song plays the next one, skipping a file that is gone
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(service.getDuration() + 100));
		assertEquals("City Night", text(p, R.id.tvSongName_search));
		// previous from there lands on the song before the missing one
		click(p, R.id.btn_prev);
		assertEquals("Summer Love", text(p, R.id.tvSongName_search));
	}

	@Test
	public void nextAndPreviousOverTheOnlySongWhoseFileIsGone() throws Exception {
		library("summer_love.mp3");
		PlayerPager p = play(0);
		// The file goes after playback has started, so next and previous both find no playable
		// song in the queue.
		new File(Environment.getExternalStorageDirectory(), "summer_love.mp3").delete();
		click(p, R.id.btn_next); // the queue is left empty, with no song to show
		assertEquals("", text(p, R.id.tvSongName_search));
		click(p, R.id.btn_prev);
		assertEquals("", text(p, R.id.tvSongName_search));
	}

	@Test
	public void missingFileGivesFileError() throws Exception {
		library("summer_love.mp3");
		// Passing the file makes play delete it while the song menu is open, so Play meets a
		// missing file and no player opens.
		assertNull(play(0, new File(Environment.getExternalStorageDirectory(), "summer_love.mp3")));
		assertEquals("File error", ShadowToast.getTextOfLatestToast());
		assertFalse(service.isMediaPlaying());
	}

	/** Streams a catalogue song the way a search result's Play does and waits for the player. */
	PlayerPager stream(String file, String title, String artist) throws Exception {
		Main_pager0.currentActivity = Robolectric.buildActivity(Main_pager0.class).setup().get();
		NetStreamStarterActivity.startStream(Main_pager0.currentActivity, "http://www.dilandau.eu/mp3/" + file, title, artist, "First Waves", null, "dilandau");
		Intent starter = shadowOf(Main_pager0.currentActivity).getNextStartedActivity();
		Robolectric.buildActivity(NetStreamStarterActivity.class, starter).setup();
		Intent[] player = new Intent[1];
		// The player is started later from a background task, so the loop keeps polling; the array
		// lets the lambda hold the first intent, and the left-hand test stops later polls from
		// taking another.
		waitFor(() -> player[0] != null || (player[0] = shadowOf(Main_pager0.currentActivity).getNextStartedActivity()) != null);
		assertEquals(PlayerPager.class.getName(), player[0].getComponent().getClassName());
		return (screen = Robolectric.buildActivity(PlayerPager.class, player[0]).setup()).get();
	}

	@Test
	public void streamAResultAndSaveItToTheLibrary() throws Exception {
		// With parent_issave on, a played stream is expected to end up as a library file.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("parent_issave", true).commit();
		PlayerPager p = stream("summer_love.mp3", "Summer Love", "Sine Wave Band");
		assertEquals("Summer Love", text(p, R.id.tvSongName_search));
		assertTrue(service.isStreamPlaying());
		click(p, R.id.btn_pause);
		assertFalse(service.isStreamPlaying());
		click(p, R.id.btn_play);
		assertTrue(service.isStreamPlaying());
		waitFor(() -> {
			Cursor c = app.getContentResolver().query(AllSongContract.contentUri, new String[] { "m_fpath" }, null, null, null);
			// Saved once the library's first row names a file as long as the catalogue original,
			// i.e. the whole stream was written.
			boolean saved = c.moveToFirst() && new File(c.getString(0)).length() == new File("stubs/host/catalogue/summer_love.mp3").length();
			c.close();
			return saved;
		});
	}

	@Test
	public void aStreamSavedTwiceKeepsTheFirstCopyUnderItsTitle() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("parent_issave", true).commit();
		File saved = new File(StoragePaths.getDownloadPath(app), "Short Beep.mp3");
		stream("short_beep.mp3", "Short Beep", "Pulse Choir"); // saved as it ends, before the player shows it
		// The first copy is written as the short stream ends, so its file is awaited before the
		// same title streams again.
		waitFor(saved::exists);
		stream("short_beep.mp3", "Short Beep", "Pulse Choir");
		// queueEnded is static on the service; waiting for it lets the second stream run to its
		// end before the first copy is checked.
		waitFor(() -> StreamingMediaPlaybackService.queueEnded);
		assertTrue(saved.exists());
	}

	@Test
	public void aShortStreamPlaysAndItsNotificationReopensThePlayer() throws Exception {
		stream("short_beep.mp3", "Short Beep", "Pulse Choir");
		assertTrue(service.isStreamPlaying());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1100);
		// Sending the notification's content intent starts the stream starter; building that
		// starter then opens the player with stack_parent 0 and the song title.
		n.contentIntent.send();
		Intent starter = shadowOf(app).getNextStartedActivity();
		NetStreamStarterActivity s = Robolectric.buildActivity(NetStreamStarterActivity.class, starter).setup().get();
		Intent player = shadowOf(s).getNextStartedActivity();
		assertEquals(PlayerPager.class.getName(), player.getComponent().getClassName());
		assertEquals(0, player.getIntExtra("stack_parent", -1));
		assertEquals("Short Beep", player.getStringExtra("song"));
	}

	@Test
	public void aStreamThatCannotBeFetchedClosesTheStarter() throws Exception {
		Main_pager0.currentActivity = Robolectric.buildActivity(Main_pager0.class).setup().get();
		NetStreamStarterActivity.startStream(Main_pager0.currentActivity, "http://www.xiami.com/mp3/none.mp3", "None", "Nobody", null, null, "xiami");
		Intent starter = shadowOf(Main_pager0.currentActivity).getNextStartedActivity();
		NetStreamStarterActivity s = Robolectric.buildActivity(NetStreamStarterActivity.class, starter).setup().get();
		// The starter finishes itself on its own thread's result, so isFinishing is polled.
		waitFor(s::isFinishing);
		assertFalse(service.isStreamPlaying());
	}

	@Test
	public void backWhileTheLinkResolvesStartsNoStream() throws Exception {
		Main_pager0.currentActivity = Robolectric.buildActivity(Main_pager0.class).setup().get();
		List<Runnable> held = new ArrayList<>();
		// Every AsyncTask is captured in held instead of run, so the link lookup cannot finish
		// before back is pressed.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		NetStreamStarterActivity.startStream(Main_pager0.currentActivity, "http://www.dilandau.eu/mp3/summer_love.mp3", "Summer Love", "Sine Wave Band", null, null, "dilandau");
		Intent starter = shadowOf(Main_pager0.currentActivity).getNextStartedActivity();
		NetStreamStarterActivity s = Robolectric.buildActivity(NetStreamStarterActivity.class, starter).setup().get();
		s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Restores normal execution before the held lookup runs late.
		ShadowPausedAsyncTask.overrideExecutor(null);
		held.forEach(Runnable::run); // the link resolves after all
		shadowOf(Looper.getMainLooper()).idle();
		// Still null from setUp, which shows the late lookup bound no stream.
		assertNull(StreamingServiceManager.service);
	}

	@Test
	public void streamErrorsAreRepairedAndPlayOn() throws Exception {
		stream("love_in_blue.mp3", "Love in Blue", "Sine Wave Band");
		waitFor(() -> StreamingMediaPlaybackService.queueEnded);
		for (int what : new int[] { MediaPlayer.MEDIA_ERROR_SERVER_DIED, -38 }) {
			// Each error code goes to the player's error listener in turn, and after each one the
			// stream must be playing again.
			shadowOf(StreamingMediaPlaybackService.player.getMediaPlayer()).invokeErrorListener(what, 0);
			assertTrue(service.isStreamPlaying());
		}
	}

	@Test
	public void thePlayerLeftAndReopenedHandlesEachBroadcastOnce() throws Exception {
		stream("summer_love.mp3", "Summer Love", "Sine Wave Band");
		// After two pause and resume rounds, one broadcast must still show exactly one dialog, so
		// each pause has to drop what its resume registered.
		screen.pause().resume().pause().resume();
		app.sendBroadcast(new Intent("free.mp3downloader.androidstreaming_.prompt_dialog"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aCallPausesTheStreamAndItsEndResumes() throws Exception {
		stream("love_in_blue.mp3", "Love in Blue", "Sine Wave Band");
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(service.isStreamPlaying());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Playback is checked only after 100 ms of idling, so the resume may be posted rather than
		// done at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(service.isStreamPlaying());
	}

	@Test
	public void mediaEjectStopsPlayback() throws Exception {
		library("summer_love.mp3");
		play(0);
		// The eject names the external storage root, the same card the library files were copied
		// to.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(Environment.getExternalStorageDirectory())));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(service.isMediaPlaying());
	}

	@Test
	public void equalizerAppliesSavedBandLevels() {
		// Stores the equalizer as on (is_open 1) with a saved level of 300, which is expected back
		// on band 2.
		app.getSharedPreferences("user_info", 0).edit().putInt("is_open", 1).putInt("user_info2", 300).commit();
		Equalizer_Activity eq = Robolectric.buildActivity(Equalizer_Activity.class).setup().get();
		assertTrue(eq.equalizer.getEnabled());
		assertEquals(300, eq.equalizer.getBandLevel((short) 2));
		assertEquals(eq.equalizer.getNumberOfBands(), eq.bandLayout.getChildCount());
		View band = eq.bandLayout.getChildAt(2);
		assertEquals("910 HZ", ((TextView) band.findViewById(R.id.freqTextView)).getText().toString());
		View bar = band.findViewById(R.id.verticalSeekBar);
		// The bar is given a 300 px height so touch positions map onto it.
		bar.layout(0, 0, 40, 300);
		// Released at y 75, a quarter of the way down 300 px, which sets band 2 to 750.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 75, 0)); // a quarter from the top
		assertEquals(750, eq.equalizer.getBandLevel((short) 2));
		eq.findViewById(R.id.eq_open_close).performClick();
		assertFalse(eq.equalizer.getEnabled());
		// Turning the equalizer off is saved as is_open 0.
		assertEquals(0, app.getSharedPreferences("user_info", 0).getInt("is_open", 1));
	}
}

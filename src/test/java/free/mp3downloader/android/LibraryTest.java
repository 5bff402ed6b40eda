/*
 * Robolectric tests for the library screens. Each test seeds data through the content providers,
 * CustomListStore, PlaylistManager and MediaStore, creating empty files under the app files
 * directory as needed. It then starts the activities, finds the visible list by walking the view
 * tree and taps rows and song-menu items through the AlertDialog shadows. The assertions check the
 * intents started, provider row counts, default ringtones and the playback service's state. settle
 * is called after every UI step so that results posted back to the main looper have arrived before
 * anything is read.
 */
package free.mp3downloader.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.CustomListStore;
import free.mp3downloader.android.library_manager.DownloadedContract;
import free.mp3downloader.android.library_manager.HistoryContract;
import free.mp3downloader.android.player.service.StreamingMediaPlaybackService;
import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.search.PlaylistManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	Context app;

	@Before
	public void setUp() {
		// Same start-up as the home tests, before each test.
		stubs.Host.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** A library song whose file exists unless missing; returns its AllSongTable _id. */
	int song(String title, String artist, String album, String genre, boolean missing) throws Exception {
		// The file is named after the title, so titles must be unique within a test; with missing
		// set the path points at no file.
		File f = new File(app.getFilesDir(), title + ".mp3");
		if (!missing) new FileOutputStream(f).close();
		ContentValues v = new ContentValues();
		v.put("m_title", title); v.put("m_artist", artist); v.put("m_album", album); v.put("m_genres", genre);
		// A duration of 185000 ms is 185 s, which the rows show as 03:05.
		v.put("m_fpath", f.getPath()); v.put("r_duration", 185000);
		// The insert returns the new row's uri, whose last segment is the _id.
		return Integer.parseInt(app.getContentResolver().insert(AllSongContract.contentUri, v).getLastPathSegment());
	}

	static void settle() throws Exception {
		// Forty rounds of a 5 ms sleep plus a looper idle, about 200 ms in all. This lets other
		// threads post their results and then runs them; a single idle could run before those
		// results arrive.
		for (int i = 0; i < 40; i++) { Thread.sleep(5); shadowOf(Looper.getMainLooper()).idle(); }
	}

	static <T extends Activity> T start(Class<T> c, Intent i) throws Exception {
		T a = Robolectric.buildActivity(c, i).setup().get();
		settle();
		return a;
	}

	static ListView list(View v) {
		// Depth-first search: the first ListView in child order that is visible, has a nonzero id
		// and has an adapter. Hidden or adapterless lists are skipped so that empty-state layouts
		// are not picked.
		if (v instanceof ListView && v.getVisibility() == View.VISIBLE && v.getId() != 0 && ((ListView) v).getAdapter() != null) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	static ListView list(Activity a) { return list(a.getWindow().getDecorView()); }

	/** The text of every row, rows split by "|". */
	static String rows(ListView l) {
		StringBuilder sb = new StringBuilder();
		// Each row is inflated fresh with a null convertView and followed by '|', so an empty
		// adapter gives "" and a single row gives, for example, "Road Trip |".
		for (int i = 0; i < l.getAdapter().getCount(); i++) sb.append(text(l.getAdapter().getView(i, null, l))).append('|');
		return sb.toString();
	}

	static String text(View v) {
		// TextView texts are joined in child order, each followed by a space, which is how rows
		// read as "Alpha Ann First 03:05 ".
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		String s = "";
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** Taps a row and then an item of the menu it opens; returns the newest dialog. */
	static AlertDialog tap(ListView l, int row, int item) throws Exception {
		// Calls the list's item click listener for the position with a null view and id 0.
		l.performItemClick(null, row, 0);
		settle();
		// A negative item skips the menu click, so the menu dialog itself is returned, which lets
		// the test count its items.
		if (item >= 0) { shadowOf(latest()).clickOnItem(item); settle(); }
		return latest();
	}

	static AlertDialog latest() { return (AlertDialog) ShadowAlertDialog.getLatestDialog(); }

	static AlertDialog ok() throws Exception {
		AlertDialog d = latest();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		return d;
	}

	Intent extra(Class<?> c, String k, String v) { return new Intent(app, c).putExtra(k, v); }

	/**
	 * The selection must hold exactly one "?" to match the single argument; the cursor is closed
	 * before its count is returned.
	 */
	int count(Uri uri, String sel, String arg) {
		Cursor c = app.getContentResolver().query(uri, null, sel, new String[] { arg }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void libraryTabsListTheLibrary() throws Exception {
		song("Alpha", "Ann", "First", "Pop", false);
		ContentValues h = new ContentValues();
		h.put("m_sid", 1); h.put("hp_songname", "Heard"); h.put("hp_timestamp", 1); h.put("hp_fpath", "/x/Heard.mp3");
		// Comparing authorities shows that the history insert went to the history provider.
		assertEquals(HistoryContract.contentUri.getAuthority(), app.getContentResolver().insert(HistoryContract.contentUri, h).getAuthority());
		LibraryPager1 pager = start(LibraryPager1.class, null);
		// expect[tab] is a substring each tab must show: the song row, the artist, album and genre
		// with a count of 1, and the history entry.
		String[] expect = { "Alpha Ann First 03:05", "Ann 1", "First 1", "Pop 1", "Heard" };
		for (int tab = 0; tab < 5; tab++) {
			pager.getSupportActionBar().setSelectedNavigationItem(tab);
			settle();
			android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) pager.findViewById(R.id.pager);
			String all = "";
			// The ViewPager can keep neighbouring pages attached, so the rows of every attached
			// page are joined and checked with contains.
			for (int i = 0; i < vp.getChildCount(); i++) if (list(vp.getChildAt(i)) != null) all += rows(list(vp.getChildAt(i)));
			assertEquals(tab, vp.getCurrentItem());
			assertTrue(tab + ": " + all, all.contains(expect[tab]));
		}
	}

	@Test
	public void eachGroupOpensItsSongs() throws Exception {
		// Alpha has no genre, and its album name holds an apostrophe that the opened list must
		// still match.
		song("Alpha", "Ann", "Rock 'n' Roll", null, false);
		song("Beta", "Bob", "Other", "Jazz", false);
		Class<?>[] groups = { ArtistPager_1.class, AlbumsPager_1.class, GenresPager_1.class };
		Class<?>[] opened = { ArtistListPager_1.class, AlbumsListPager_1.class, GenresListPager_1.class };
		for (int g = 0; g < 3; g++) {
			Activity a = start((Class<Activity>) groups[g], null);
			ListView l = list(a);
			// Row order is not fixed, so the test picks the row holding Alpha's group; a missing
			// genre is expected to be listed as the text null.
			int row = rows(l).split("\\|")[0].contains(g == 2 ? "null" : g == 1 ? "Rock" : "Ann") ? 0 : 1;
			l.performItemClick(null, row, 0);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(opened[g].getName(), next.getComponent().getClassName());
			// The ". " after the row number is folded to ".", so the check does not depend on that
			// spacing; only Alpha may appear.
			assertEquals("1.Alpha Ann Rock 'n' Roll 03:05 |", rows(list(start((Class<Activity>) opened[g], next))).replace(". ", "."));
		}
	}

	StreamingMediaPlaybackService bound() {
		// The created service's binder is registered, so any bindService call to this component
		// connects to this same instance.
		StreamingMediaPlaybackService service = Robolectric.buildService(StreamingMediaPlaybackService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, StreamingMediaPlaybackService.class), service.onBind(null));
		return service;
	}

	/** Play in an album's songs queues the album's ids on the service and opens the player. */
	@Test
	public void playFromAListReachesTheService() throws Exception {
		StreamingMediaPlaybackService service = bound();
		song("Alpha", "Ann", "First", "Pop", false);
		song("Beta", "Ann", "First", "Pop", false);
		Activity a = start(AlbumsListPager_1.class, extra(AlbumsListPager_1.class, "_albums", "First"));
		// Row 1, menu item 0, which is play; the service is expected to be positioned on index 1
		// of the queued album.
		tap(list(a), 1, 0);
		assertSame(service, StreamingServiceManager.service);
		assertEquals(1, service.getCurrentIndex());
		assertEquals(PlayerPager.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteRemovesTheRowAndWithTheBoxTheFile() throws Exception {
		song("Alpha", "Ann", "First", "Pop", false);
		song("Beta", "Ann", "First", "Pop", false);
		Activity a = start(ArtistListPager_1.class, extra(ArtistListPager_1.class, "_artists", "Ann"));
		// The first delete leaves the box unticked, so the song's row goes but its file stays; the
		// assertions below expect that song to be Beta.
		tap(list(a), 0, 1);
		ok();
		AlertDialog d = tap(list(a), 0, 1);
		((CheckBox) shadowOf(d).getView().findViewById(R.id.dia_del_mcheck)).setChecked(true);
		ok();
		// Both rows are gone, while only the song deleted with the box ticked loses its file.
		assertEquals(0, count(AllSongContract.contentUri, "m_artist=?", "Ann"));
		assertTrue(new File(app.getFilesDir(), "Beta.mp3").exists());
		assertFalse(new File(app.getFilesDir(), "Alpha.mp3").exists());
	}

	@Test
	public void setAsRingtoneSetsTheDefaultForASongMediaStoreHolds() throws Exception {
		song("Alpha", "Ann", "First", "Pop", false);
		String path = new File(app.getFilesDir(), "Alpha.mp3").getPath();
		ContentValues v = new ContentValues();
		v.put(MediaStore.MediaColumns.DATA, path);
		// A MediaStore row for the path already exists, so setting the ringtone is expected to
		// reuse this uri.
		Uri row = app.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), v);
		Activity a = start(GenresListPager_1.class, extra(GenresListPager_1.class, "_genres", "Pop"));
		// Menu item 2 opens the type chooser, where item 1 is notification.
		AlertDialog types = tap(list(a), 0, 2);
		shadowOf(types).clickOnItem(1);
		ok();
		assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
	}

	/** Set as ringtone, notification or alarm, from each list, enters a song MediaStore lacks and makes it the default. */
	@Test
	public void setAsEntersASongMediaStoreLacks() throws Exception {
		int id = song("Alpha", "Ann", "First", "Pop", false);
		String path = new File(app.getFilesDir(), "Alpha.mp3").getPath();
		ContentValues v = new ContentValues();
		v.put("m_favorite", 1);
		// The null selection marks every song as a favourite, and here that is only Alpha.
		app.getContentResolver().update(AllSongContract.contentUri, v, null, null);
		v.put("m_sid", id); v.put("m_title", "Alpha"); v.put("m_fpath", path);
		new CustomListStore(app).createCustomListTable("Mix");
		// v still holds m_favorite as well; the list "Mix" is addressed as the table "aMix", the
		// same form the scan test expects for "My Empty".
		new CustomListStore(app).insert("aMix", v);
		v.clear();
		v.put("m_sid", id); v.put("hp_songname", "Alpha"); v.put("hp_timestamp", 1); v.put("hp_fpath", path);
		app.getContentResolver().insert(HistoryContract.contentUri, v);
		v.clear();
		v.put("m_sid", id); v.put("songname", "Alpha"); v.put("fpath", path);
		app.getContentResolver().insert(DownloadedContract.contentUri, v);
		// Seven lists, each showing Alpha at row 0.
		Activity[] lists = { start(GenresListPager_1.class, extra(GenresListPager_1.class, "_genres", "Pop")),
				start(ArtistListPager_1.class, extra(ArtistListPager_1.class, "_artists", "Ann")),
				start(AlbumsListPager_1.class, extra(AlbumsListPager_1.class, "_albums", "First")),
				start(MyFavoritesPager_1.class, null), start(RecentPager_1.class, null),
				start(MyCustomListPager_1.class, extra(MyCustomListPager_1.class, "listname", "Mix")), start(DownloadPager0.class, null) };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		for (int i = 0; i < lists.length; i++) {
			// The MediaStore row is removed before each pass, so every list must insert its own
			// row for the path.
			app.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(path), null, null);
			// i % 3 cycles through ringtone, notification and alarm in the order of types.
			shadowOf(tap(list(lists[i]), 0, 2)).clickOnItem(i % 3);
			ok();
			Uri set = RingtoneManager.getActualDefaultRingtoneUri(app, types[i % 3]);
			assertNotNull(lists[i].getClass().getSimpleName(), set);
			// The default must point at a row holding exactly this path.
			assertEquals(1, count(set, MediaStore.MediaColumns.DATA + "=?", path));
		}
		for (Activity l : lists) { // OK on the preselected type sets the ringtone, whatever the last dialog picked
			// Cleared so that only this pass's OK can set it; no type is clicked before OK.
			RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, null);
			tap(list(l), 0, 2);
			ok();
			assertNotNull(l.getClass().getSimpleName(), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
		}
	}

	/** The playlist dialogs apply each box's last state, in every list, and a list's name may hold a dash. */
	@Test
	public void playlistDialogsApplyEachBoxsLastState() throws Exception {
		int id = song("Alpha", "Ann", "First", "Pop", false);
		ContentValues v = new ContentValues();
		v.put("m_sid", id); v.put("songname", "Alpha"); v.put("fpath", new File(app.getFilesDir(), "Alpha.mp3").getPath());
		app.getContentResolver().insert(DownloadedContract.contentUri, v);
		new CustomListStore(app).createCustomListTable("Hip-Hop");
		// PlaylistManager is shared across tests, so the finally block removes the name even when
		// an assertion fails.
		PlaylistManager.getInstance().addPlaylist("Hip-Hop");
		try {
			Activity album = start(AlbumsListPager_1.class, extra(AlbumsListPager_1.class, "_albums", "First"));
			// Menu item 6 opens the checkbox chooser: item 0 is Favourites and item 1 the custom
			// list.
			AlertDialog choose = tap(list(album), 0, 6);
			for (int i = 0; i < 3; i++) shadowOf(choose).clickOnItem(0); // Favorites on, off, on
			ok();
			// An odd number of clicks leaves Favourites on, and only the last state is applied on
			// OK.
			assertEquals(1, count(AllSongContract.contentUri, "m_favorite=?", "1"));
			choose = tap(list(start(MyFavoritesPager_1.class, null)), 0, 6);
			shadowOf(choose).clickOnItem(1); // Hip-Hop on, off
			shadowOf(choose).clickOnItem(1);
			ok();
			// Ticked then unticked, so the list stays empty.
			assertEquals("", rows(list(start(MyCustomListPager_1.class, extra(MyCustomListPager_1.class, "listname", "Hip-Hop")))));
			choose = tap(list(start(DownloadPager0.class, null)), 0, 6);
			shadowOf(choose).clickOnItem(0); // Favorites on, off
			shadowOf(choose).clickOnItem(0);
			ok();
			assertEquals(0, count(AllSongContract.contentUri, "m_favorite=?", "1"));
			// The album list started earlier is reused; a single tick adds Alpha to Hip-Hop.
			shadowOf(tap(list(album), 0, 6)).clickOnItem(1);
			ok();
			assertTrue(rows(list(start(MyCustomListPager_1.class, extra(MyCustomListPager_1.class, "listname", "Hip-Hop")))).contains("Alpha"));
		} finally {
			PlaylistManager.getInstance().removePlaylist("Hip-Hop");
		}
	}

	/** Leaving a custom list ends its query thread. */
	@Test
	public void leavingACustomListEndsItsQueryThread() throws Exception {
		new CustomListStore(app).createCustomListTable("Mix");
		org.robolectric.android.controller.ActivityController<MyCustomListPager_1> c =
				Robolectric.buildActivity(MyCustomListPager_1.class, extra(MyCustomListPager_1.class, "listname", "Mix")).setup();
		// The static thread is read before teardown, because the assertion needs the instance that
		// was running.
		Thread worker = CustomListSongsFragment.workerThread;
		c.pause().stop().destroy();
		// Waits at most one second, so a thread that never ends fails the test instead of hanging
		// it.
		worker.join(1000);
		assertFalse(worker.isAlive());
	}

	@Test
	public void shareSendsTheFileAndTheEditorsOpenWithIt() throws Exception {
		int id = song("Alpha", "Ann", "First", "Pop", false);
		String path = new File(app.getFilesDir(), "Alpha.mp3").getPath();
		ContentValues h = new ContentValues();
		h.put("m_sid", id); h.put("hp_songname", "Alpha"); h.put("hp_timestamp", 1); h.put("hp_fpath", path);
		app.getContentResolver().insert(HistoryContract.contentUri, h);
		Activity a = start(RecentPager_1.class, null);
		// Menu item 3 shares, 4 opens the cutter with the path as data, and 5 passes the path as
		// f_path.
		tap(list(a), 0, 3);
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
		tap(list(a), 0, 4);
		Intent cut = shadowOf(a).getNextStartedActivity();
		assertEquals(RingdroidEditActivity.class.getName(), cut.getComponent().getClassName());
		assertEquals(path, cut.getData().toString());
		tap(list(a), 0, 5);
		assertEquals(path, shadowOf(a).getNextStartedActivity().getStringExtra("f_path"));
	}

	/** Favourites tick and untick from a song menu; a custom list is made, filled, renamed and dropped. */
	@Test
	public void favouritesAndCustomLists() throws Exception {
		song("Alpha", "Ann", "First", "Pop", false);
		MyCustomPager lists = start(MyCustomPager.class, null);
		lists.findViewById(R.id.new_list).performClick();
		AlertDialog d = latest();
		((EditText) shadowOf(d).getView()).setText("Road Trip");
		ok();
		assertEquals("Road Trip |", rows(list(lists)));
		Activity album = start(AlbumsListPager_1.class, extra(AlbumsListPager_1.class, "_albums", "First"));
		AlertDialog choose = tap(list(album), 0, 6);
		// Favourites is ticked, then item 1, the only custom list, Road Trip.
		shadowOf(choose).clickOnItem(0);
		shadowOf(choose).clickOnItem(1);
		ok();
		assertTrue(rows(list(start(MyFavoritesPager_1.class, null))).contains("Alpha"));
		list(lists).performItemClick(null, 0, 0);
		Intent open = shadowOf(lists).getNextStartedActivity();
		assertTrue(rows(list(start(MyCustomListPager_1.class, open))).contains("Alpha"));
		choose = tap(list(album), 0, 6);
		shadowOf(choose).clickOnItem(0);
		shadowOf(choose).clickOnItem(0);
		ok();
		assertEquals("", rows(list(start(MyFavoritesPager_1.class, null))));

		// The long-click listener is called directly with null parent and view; menu item 0
		// renames and item 1 deletes.
		list(lists).getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
		shadowOf(latest()).clickOnItem(0);
		d = latest();
		((EditText) shadowOf(d).getView()).setText("Trip 2");
		ok();
		// After the rename, the only list name reported is "Trip 2".
		assertEquals("Trip 2", PlaylistManager.getInstance().getPlaylistNames());
		Activity trip = start(MyCustomListPager_1.class, extra(MyCustomListPager_1.class, "listname", "Trip 2"));
		// The renamed list still holds Alpha.
		assertTrue(rows(list(trip)).contains("Alpha"));
		list(lists).getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
		shadowOf(latest()).clickOnItem(1);
		assertEquals("", PlaylistManager.getInstance().getPlaylistNames());
		assertEquals(0, list(lists).getAdapter().getCount());
	}

	/** An empty list offers its scan; the scan's broadcast shows the songs it added and queues them. */
	@Test
	public void anEmptyListShowsItsScanButtonThenWhatTheScanAdded() throws Exception {
		StreamingMediaPlaybackService service = bound();
		int id = song("Alpha", "Ann", "First", "Pop", false);
		CustomListStore store = new CustomListStore(app);
		store.createCustomListTable("My Empty");
		Activity a = start(MyCustomListPager_1.class, extra(MyCustomListPager_1.class, "listname", "My Empty"));
		// While the list is empty its empty view with the scan button shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ms_custom_null).getVisibility());
		a.findViewById(R.id.ms_scanfilebutton).performClick();
		Intent scan = shadowOf(a).getNextStartedActivity();
		assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
		// The scan receives the table form of the name, which has no space and a leading "a".
		assertEquals("aMyEmpty", scan.getStringExtra("listname"));
		ContentValues v = new ContentValues();
		v.put("m_sid", id); v.put("m_title", "Alpha"); v.put("m_fpath", new File(app.getFilesDir(), "Alpha.mp3").getPath());
		store.insert("aMyEmpty", v);
		// This broadcast action makes the list reload, which hides the empty view once a row
		// exists.
		app.sendBroadcast(new Intent("scan_prepare_or_complete"));
		settle();
		assertEquals(View.GONE, a.findViewById(R.id.ms_custom_null).getVisibility());
		// Menu item 0 plays; the service must be at index 0 and playing.
		tap(list(a), 0, 0);
		assertEquals(0, service.getCurrentIndex());
		assertTrue(service.isMediaPlaying());
	}

	@Test
	public void songsTabMenuActsOnTheSongAndASongWhoseFileIsGoneGetsTheDeleteOnlyMenu() throws Exception {
		// Gone has no file on disk, which selects the delete-only menu for its row.
		song("Gone", "Ann", "First", "Pop", true);
		int id = song("Here", "Ann", "First", "Pop", false);
		String path = new File(app.getFilesDir(), "Here.mp3").getPath();
		ContentValues v = new ContentValues();
		v.put(MediaStore.MediaColumns.DATA, path);
		Uri row = app.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), v);
		LibraryPager1 pager = start(LibraryPager1.class, null);
		ListView l = list(((ViewGroup) pager.findViewById(R.id.pager)));
		// An existing file gets a seven-item menu.
		assertEquals(7, tap(l, 0, -1).getListView().getCount());
		tap(l, 0, 3);
		Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
		shadowOf(tap(l, 0, 2)).clickOnItem(0);
		ok();
		assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
		tap(l, 0, 4);
		assertEquals(path, shadowOf(pager).getNextStartedActivity().getData().toString());
		tap(l, 0, 5);
		Intent edit = shadowOf(pager).getNextStartedActivity();
		assertEquals(EditPager.class.getName(), edit.getComponent().getClassName());
		// The song id travels as an int extra, not a string.
		assertEquals(id, edit.getIntExtra("_ids", 0));
		assertEquals("Ann", edit.getStringExtra("_artists"));
		assertEquals(path, edit.getStringExtra("f_path"));
		shadowOf(tap(l, 0, 6)).clickOnItem(0); // Favorites
		ok();
		assertEquals(1, count(AllSongContract.contentUri, "m_favorite=?", "1"));
		// The missing-file row's menu has one item, and clicking it deletes the row with no
		// confirm step.
		AlertDialog d = tap(l, 1, -1);
		assertEquals(1, d.getListView().getCount());
		shadowOf(d).clickOnItem(0);
		assertEquals(0, count(AllSongContract.contentUri, "m_title=?", "Gone"));
	}

	@Test
	public void myCustomHubOpensFavouritesAndLists() throws Exception {
		// The hub's two buttons each start their own screen.
		Activity hub = start(MySongListPager_n.class, null);
		hub.findViewById(R.id.n_myfavor).performClick();
		assertEquals(MyFavoritesPager_1.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		hub.findViewById(R.id.n_mycustom).performClick();
		assertEquals(MyCustomPager.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}
}

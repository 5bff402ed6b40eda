/*
 * Tests the search screens against results the test host serves: Search_Actvity with its engine
 * spinner and paging footer, SearchresultActivity0 with its result fragment and download menu, and
 * SearchresultActivity for chart results. Which engines run is set through the "engine" preference
 * and the static AppConfig fields. up and down put searchMethod back to 1 because static state
 * outlives a test. Further tests cover engine ranking kept in the "score" preferences and page
 * caching, running several engines at once, cancelling searches when a screen is destroyed, and
 * empty-keyword and no-network handling. await is the shared wait, polling the condition while
 * idling the main looper.
 */
package free.mp3downloader.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import free.mp3downloader.android.downloading.DownloadContract;
import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.SearchConfig;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	Context app = RuntimeEnvironment.getApplication();

	@Before public void up() {
		stubs.Host.start();
		AppConfig.searchMethod = 1;
	}

	@After public void down() {
		AppConfig.searchMethod = 1;
	}

	/**
	 * Up to 1000 polls 10 ms apart, about 10 s, idling the main looper after each so posted
	 * results land; then asserts the condition.
	 */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000 && !done.call(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	/** Types the keyword into Search_Actvity's box and taps search; waits for the search to end. */
	static void search(final Search_Actvity a, String keyword, final int rows) throws Exception {
		((EditText) a.findViewById(R.id.search_edit2)).setText(keyword);
		a.findViewById(R.id.btn_search1).performClick();
		// A search is over when the adapter holds the expected rows and the progress dialog has
		// closed.
		await(() -> a.resultAdapter.getCount() == rows && !a.progressDialog.isShowing());
	}

	static String title(android.widget.Adapter ad, ListView list, int i) {
		// Builds a fresh row view for position i and reads its song title.
		return ((TextView) ad.getView(i, null, list).findViewById(R.id.Song)).getText().toString();
	}

	void engineMode(String v) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("engine", v).commit();
	}

	@Test public void searchScreenFindsSongsOnTheChosenEngineAndPagesOn() throws Exception {
		final Search_Actvity a = Robolectric.buildActivity(Search_Actvity.class).setup().get();
		Spinner engines = (Spinner) a.findViewById(R.id.select_engine);
		assertEquals(Arrays.asList("A", "B", "C"), a.engineList);
		// Picking the second engine sets the screen's search source before any search runs.
		engines.setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals("soso", a.searchSource);
		search(a, "love", 2);
		ListView list = (ListView) a.findViewById(R.id.list);
		assertEquals("Summer Love", title(a.resultAdapter, list, 0));
		assertEquals("soso", a.resultAdapter.getSearchItem(1).engine);
		// The footer makes the list wrap the results in a HeaderViewListAdapter, with the footer
		// at its last position, after every result.
		HeaderViewListAdapter withFooter = (HeaderViewListAdapter) list.getAdapter();
		View footer = withFooter.getView(withFooter.getCount() - 1, null, list);
		footer.findViewById(R.id.NextBtn).performClick();
		// The next page adds one result, taking the list from 2 rows to 3.
		await(() -> a.resultAdapter.getCount() == 3 && !a.progressDialog.isShowing());
		assertEquals("Endless Love", title(a.resultAdapter, list, 2));
	}

	@Test public void playingAResultStartsTheStream() throws Exception {
		Search_Actvity a = Robolectric.buildActivity(Search_Actvity.class).setup().get();
		search(a, "city", 1);
		ListView list = (ListView) a.findViewById(R.id.list);
		list.performItemClick(null, 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Square Trio", ((TextView) d.findViewById(R.id.search__dialog_title)).getText().toString());
		d.findViewById(R.id.search_dialog_play).performClick();
		Intent stream = shadowOf(a).getNextStartedActivity();
		assertEquals(NetStreamStarterActivity.class.getName(), stream.getComponent().getClassName());
		// The dialog's Play passes the result's link, title, artist and album to the stream
		// starter as extras.
		assertEquals("http://mp3.sogou.com/link.so?id=4", stream.getStringExtra("url"));
		assertEquals("City Night", stream.getStringExtra("song"));
		assertEquals("Square Trio", stream.getStringExtra("artist"));
		assertEquals("Night Tones", stream.getStringExtra("album"));
	}

	@Test public void downloadingAResultQueuesIt() throws Exception {
		Intent i = new Intent(app, SearchresultActivity0.class).putExtra("keywords", "blue");
		// Set before the activity is built so its search reads this engine setting.
		engineMode("2");
		final SearchresultActivity0 a = Robolectric.buildActivity(SearchresultActivity0.class, i).setup().get();
		final SearchResultFragment f = (SearchResultFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		await(() -> f.adapter.getCount() == 1 && !f.progressDialog.isShowing());
		ListView list = (ListView) f.getView().findViewById(R.id.list);
		assertEquals("Love in Blue", title(f.adapter, list, 0));
		list.performItemClick(null, 0, 0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of a result's menu queues the download.
		shadowOf(menu).clickOnItem(1);
		await(() -> queued("Love in Blue") == 1);
		Cursor c = app.getContentResolver().query(DownloadContract.CONTENT_URI, null, "title=?", new String[] { "Love in Blue" }, null);
		c.moveToFirst();
		assertEquals("http://music.sogou.com/mp3/love_in_blue.mp3", c.getString(c.getColumnIndex("uri")));
		// The download's hint is the title and artist joined by a hyphen.
		assertEquals("Love in Blue-Sine Wave Band", c.getString(c.getColumnIndex("hint")));
		c.close();
	}

	int queued(String title) {
		Cursor c = app.getContentResolver().query(DownloadContract.CONTENT_URI, null, "title=?", new String[] { title }, null);
		// A null cursor counts as no rows queued.
		int n = c == null ? 0 : c.getCount();
		if (c != null) c.close();
		return n;
	}

	@Test public void chartTrackSearchListsAndStreamsAndPages() throws Exception {
		AppConfig.engineMode = 1;
		Intent i = new Intent(app, SearchresultActivity.class).putExtra("keyword", "love").putExtra("engine", "sougou");
		final SearchresultActivity a = Robolectric.buildActivity(SearchresultActivity.class, i).setup().get();
		await(() -> a.resultAdapter.getCount() == 2);
		a.findViewById(R.id.NextBtn).performClick();
		await(() -> a.resultAdapter.getCount() == 3);
		// Position 2 is the result the next page added.
		a.getListView().performItemClick(null, 2, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent stream = shadowOf(a).getNextStartedActivity();
		assertEquals("http://mp3.sogou.com/link.so?id=3", stream.getStringExtra("url"));
		assertEquals("Endless Love", stream.getStringExtra("song"));
	}

	@Test public void severalEnginesRankedTryEachUnusedEngineFirstAndCachePages() throws Exception {
		engineMode("1");
		final Search_Actvity a = Robolectric.buildActivity(Search_Actvity.class).setup().get();
		search(a, "love", 2);
		assertEquals("xiami", a.resultAdapter.getSearchItem(0).engine);
		// The first search raises that engine's count in the "score" preferences to 1.
		assertEquals(1, app.getSharedPreferences("score", 0).getInt("xiami_search_count", 0));
		search(a, "love", 2);
		// The second search ranks the engines not yet used, each with score 0, and takes the first
		// of them.
		assertEquals(Arrays.asList("0#sougou", "0#soso"), a.rankedEngines);
		assertEquals("sougou", a.resultAdapter.getSearchItem(0).engine);
		SearchConfig.loadedFromCache = false;
		app.getSharedPreferences("score", 0).edit().putInt("sougou_search_count", 0).commit();
		// With that engine's count back at 0, the third search for the same keyword is expected to
		// be served from the page cache.
		search(a, "love", 2);
		assertTrue(SearchConfig.loadedFromCache);
	}

	@Test public void severalEnginesAtOnceListAllAndPageEach() throws Exception {
		engineMode("1");
		AppConfig.searchMethod = 2;
		final Search_Actvity a = Robolectric.buildActivity(Search_Actvity.class).setup().get();
		// All engines search together: 6 rows, paging appends to reach 9, and a new keyword
		// replaces them with 3.
		search(a, "love", 6);
		ListView list = (ListView) a.findViewById(R.id.list);
		HeaderViewListAdapter withFooter = (HeaderViewListAdapter) list.getAdapter();
		withFooter.getView(withFooter.getCount() - 1, null, list).findViewById(R.id.NextBtn).performClick();
		await(() -> a.resultAdapter.getCount() == 9);
		assertEquals("Endless Love", title(a.resultAdapter, list, 8));
		search(a, "city", 3);
		assertEquals("City Night", title(a.resultAdapter, list, 0));
	}

	@Test public void leavingWhileEnginesSearchCancelsThem() throws Exception {
		engineMode("1");
		AppConfig.searchMethod = 2;
		final CountDownLatch gate = new CountDownLatch(1);
		// Blocks the serial executor behind a latch so the searches started next stay queued while
		// both screens are destroyed.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { gate.await(); } catch (InterruptedException e) { } });
		ActivityController<Search_Actvity> c = Robolectric.buildActivity(Search_Actvity.class).setup();
		((EditText) c.get().findViewById(R.id.search_edit2)).setText("love");
		c.get().findViewById(R.id.btn_search1).performClick();
		c.pause().stop().destroy();
		Intent i = new Intent(app, SearchresultActivity0.class).putExtra("keywords", "love");
		Robolectric.buildActivity(SearchresultActivity0.class, i).setup().pause().stop().destroy();
		// Releasing the latch lets the queued tasks run; a marker task queued last shows they have
		// all passed, and the final idle delivers their posts to the destroyed screens, which must
		// not throw.
		gate.countDown();
		final boolean[] ran = { false };
		AsyncTask.SERIAL_EXECUTOR.execute(() -> ran[0] = true);
		await(() -> ran[0]);
		ShadowLooper.idleMainLooper();
	}

	static NetworkInfo lost() {
		// A disconnected Wi-Fi network info, used both in the broadcast and as the connectivity
		// manager's state.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
				NetworkInfo.State.DISCONNECTED);
	}

	@Test public void lostNetworkClearsResults() throws Exception {
		Search_Actvity a = Robolectric.buildActivity(Search_Actvity.class).setup().get();
		search(a, "love", 2);
		// A connectivity broadcast reporting the lost network should empty the shown results.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost()));
		ShadowLooper.idleMainLooper();
		assertEquals(0, a.resultAdapter.getCount());
	}

	@Test public void noNetworkOrEmptyKeywordStartsNoSearch() {
		Search_Actvity a = Robolectric.buildActivity(Search_Actvity.class).setup().get();
		// An empty keyword only shows a toast.
		a.findViewById(R.id.btn_search1).performClick();
		assertEquals("can not input null", ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With both Wi-Fi and mobile reported lost, a keyword search is refused.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, lost());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, lost());
		((EditText) a.findViewById(R.id.search_edit2)).setText("love");
		a.findViewById(R.id.btn_search1).performClick();
		assertEquals("no network", ShadowToast.getTextOfLatestToast());
		// The results adapter is still null, so no search was set up.
		assertNull(a.resultAdapter);
	}
}

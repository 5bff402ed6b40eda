/*
 * Drives the charts screens under Robolectric: the charts list opens either a ranked chart
 * (Chartlist) or a tag list (SgTaglist), and their rows in turn start a search screen with the
 * song as keyword and "sougou" as engine. Each helper rebuilds the next activity from the intent
 * the previous screen recorded, so a wrong target class fails at the component check before that
 * screen is built. Loading is asynchronous, so the helpers poll with await while pumping the main
 * looper.
 */
package free.mp3downloader.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
	@Before public void setUp() {
		stubs.Host.start();
	}

	/**
	 * Polls at most 400 times with a 10 ms sleep, about four seconds, idling the main looper each
	 * round so results posted by background tasks reach the UI; the final assert turns a timeout
	 * into a failure instead of letting the test read half-loaded views.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps row i of the list; returns the intent of the screen it starts. */
	static Intent tap(Activity activity, ListView list, int i) {
		// A fresh row view from the adapter is passed with position and id both i; the intent is
		// taken off the shadow's queue, so each call returns the next started activity not yet
		// read.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return shadowOf(activity).getNextStartedActivity();
	}

	static ListView charts(ChartsActivity activity) {
		return (ListView) activity.findViewById(R.id.lv_library);
	}

	Chartlist openChart(int row) throws InterruptedException {
		ChartsActivity charts = Robolectric.buildActivity(ChartsActivity.class).setup().get();
		Intent intent = tap(charts, charts(charts), row);
		assertEquals(Chartlist.class.getName(), intent.getComponent().getClassName());
		Chartlist chart = Robolectric.buildActivity(Chartlist.class, intent).setup().get();
		TopTracksFragment f = (TopTracksFragment) chart.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		// The fragment's loadTask reaching FINISHED is taken as the sign that its rows are in the
		// list.
		await(() -> f.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		return chart;
	}

	SgTaglist openTag(int row) throws InterruptedException {
		ChartsActivity charts = Robolectric.buildActivity(ChartsActivity.class).setup().get();
		Intent intent = tap(charts, charts(charts), row);
		assertEquals(SgTaglist.class.getName(), intent.getComponent().getClassName());
		SgTaglist tag = Robolectric.buildActivity(SgTaglist.class, intent).setup().get();
		// center_text turning GONE is taken as the sign that the tag's songs have loaded.
		await(() -> tag.findViewById(R.id.center_text).getVisibility() == View.GONE);
		return tag;
	}

	@Test public void chartsListShowsItsRows() {
		ChartsActivity activity = Robolectric.buildActivity(ChartsActivity.class).setup().get();
		ListView list = charts(activity);
		// 22 rows means indices 0 to 21, so row 21 is the last one.
		assertEquals(22, list.getAdapter().getCount());
		assertEquals("Western", text(list.getAdapter().getView(0, null, list), R.id.row_title));
		assertEquals("Indian", text(list.getAdapter().getView(21, null, list), R.id.row_title));
	}

	@Test public void chartRowShowsItsRankedTracks() throws Exception {
		ListView list = (ListView) openChart(1).findViewById(R.id.popular);
		// The chart lists every catalogue song, so the expected count follows stubs.Host.songs().
		assertEquals(stubs.Host.songs().size(), list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// the Chinese chart (row 1) starts at the catalogue's second song
		assertEquals("1. ", text(first, R.id.Rank));
		assertEquals("Love in Blue", text(first, R.id.Title));
		assertEquals("Sine Wave Band", text(first, R.id.Artist));
		assertEquals("Summer Love", text(list.getAdapter().getView(5, null, list), R.id.Title));
	}

	@Test public void trackOpensItsSearchResults() throws Exception {
		Chartlist chart = openChart(0);
		Intent intent = tap(chart, (ListView) chart.findViewById(R.id.popular), 2);
		assertEquals(SearchresultActivity.class.getName(), intent.getComponent().getClassName());
		// Track index 2 of chart row 0 is "Endless Love"; this screen passes it under "keyword",
		// unlike the tag screen.
		assertEquals("Endless Love", intent.getStringExtra("keyword"));
		assertEquals("sougou", intent.getStringExtra("engine"));
	}

	@Test public void tagRowListsTheTagsSongs() throws Exception {
		ListView list = (ListView) openTag(5).findViewById(R.id.popular);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Country Road - Pulse Choir", list.getAdapter().getItem(0));
		assertEquals("Short Beep - Pulse Choir", list.getAdapter().getItem(1));
	}

	@Test public void tagSongOpensItsSearchResults() throws Exception {
		SgTaglist tag = openTag(9);
		Intent intent = tap(tag, (ListView) tag.findViewById(R.id.popular), 0);
		// Tag songs go to SearchresultActivity0 with the extra "keywords", not "keyword".
		assertEquals(SearchresultActivity0.class.getName(), intent.getComponent().getClassName());
		assertEquals("Love in Blue", intent.getStringExtra("keywords"));
		assertEquals("sougou", intent.getStringExtra("engine"));
	}

	@Test public void firstImportRunsOnceOnTheFirstResume() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The flag reads its default true before any ChartsActivity runs, and false once setup()
		// has taken one through its lifecycle.
		assertTrue(ctx.getSharedPreferences("prefs_gml", 0).getBoolean("is_first_import", true));
		Robolectric.buildActivity(ChartsActivity.class).setup();
		assertFalse(ctx.getSharedPreferences("prefs_gml", 0).getBoolean("is_first_import", true));
	}
}

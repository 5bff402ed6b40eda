/*
 * Robolectric tests for the home screen Main_pager0, rebuilt before each test and idled so that
 * startup work has run. The tests check the row list and the playback service it starts, the
 * screen each row opens, and the share and rate menu items. They also check that back asks before
 * exiting and that exiting stops the service. The last two tests build their own Main_TabPager and
 * SettingPager, so they check the tab pager's back dialog and how the engine preference reaches
 * AppConfig.engineMode.
 */
package free.mp3downloader.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.widget.ListView;

import free.mp3downloader.android.player.service.StreamingMediaPlaybackService;
import free.mp3downloader.android.source.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	ActivityController<Main_pager0> controller;
	Main_pager0 home;

	/**
	 * Runs before each test: stubs.Host.start comes first, then setup drives the activity through
	 * create, start and resume.
	 */
	@Before public void start() {
		stubs.Host.start();
		controller = Robolectric.buildActivity(Main_pager0.class).setup();
		home = controller.get();
		// Tasks posted to the main looper during startup only run when it is idled, so the
		// assertions would otherwise see a half-built screen.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Looks the list up again on each call rather than caching it.
	 */
	ListView rows() {
		return (ListView) home.findViewById(R.id.list);
	}

	@Test public void startShowsTheRowsAndStartsThePlaybackService() {
		assertEquals(8, rows().getCount());
		assertEquals("Search", rows().getItemAtPosition(3));
		// getNextStartedService removes the intent it returns from the shadow's record, so each
		// call sees the next started service.
		Intent service = shadowOf(home).getNextStartedService();
		assertEquals(StreamingMediaPlaybackService.class.getName(), service.getComponent().getClassName());
	}

	@Test public void eachRowOpensItsScreen() {
		Class<?>[] screens = { DownloadTaskPager.class, MydownloadPager_1.class, SettingPager.class, Search_Actvity.class,
				LibraryPager1.class, ChartsActivity.class, MySongListPager_n.class, Equalizer_Activity.class };
		// Row i must open screens[i]; each getNextStartedActivity call consumes one intent, so a
		// row that started nothing would make the next row's check fail.
		for (int i = 0; i < screens.length; i++) {
			shadowOf(rows()).performItemClick(i);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test public void shareSendsTheTextAndRateWithoutAStoreShowsTheToast() {
		// Menu item 1 starts a chooser whose EXTRA_INTENT carries the share intent with the store
		// link as text.
		shadowOf(home).clickMenuItem(1);
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=free.mp3downloader.android"));
		// Item 2 is expected to show this toast, because no store app can handle the rate intent
		// under Robolectric.
		shadowOf(home).clickMenuItem(2);
		assertEquals("Could not connect the Play", ShadowToast.getTextOfLatestToast());
	}

	@Test public void backAsksAndExitStopsTheService() {
		// The key is consumed (true), yet the activity keeps running until the dialog is answered.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(home.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idled so that any work the positive button posts runs before the finish and stop checks.
		ShadowLooper.idleMainLooper();
		assertTrue(home.isFinishing());
		assertEquals(StreamingMediaPlaybackService.class.getName(),
				shadowOf(home).getNextStoppedService().getComponent().getClassName());
	}

	@Test public void tabPagerBackWaitsForTheAnswer() {
		Main_TabPager tabs = Robolectric.buildActivity(Main_TabPager.class).setup().get();
		// Negative first, then positive; the assertFalse at the top of the second pass proves that
		// Cancel left the pager open.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			assertFalse(tabs.isFinishing());
			// Both down and up events are sent, so the test passes whichever of the two the pager
			// reacts to.
			tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
			ShadowLooper.idleMainLooper();
		}
		assertTrue(tabs.isFinishing()); // Cancel kept it open, OK closes it
	}

	@Test public void anEngineChangeInSettingsReachesAppConfig() {
		SettingPager settings = Robolectric.buildActivity(SettingPager.class).setup().get();
		ListPreference engine = (ListPreference) settings.findPreference("engine");
		assertEquals("2", engine.getValue());
		// setValue is called directly rather than through the dialog, so only a stored value
		// change reaches AppConfig; "1" is expected as mode 0 and "2" as mode 1.
		engine.setValue("1");
		assertEquals(0, AppConfig.engineMode);
		engine.setValue("2");
		assertEquals(1, AppConfig.engineMode);
	}
}

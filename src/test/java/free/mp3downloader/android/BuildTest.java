package free.mp3downloader.android;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
	@Test public void appAndScreenStartFromTheManifest() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof AllStore);
		DebugPager pager = Robolectric.buildActivity(DebugPager.class).setup().get();
		assertNotNull(pager.getSupportActionBar());
		assertEquals("MP3 Downloader", pager.getString(R.string.app_name));
	}
}

/*
 * Sets up the stand-ins for what the Robolectric host lacks; the tests and the start command call start() (in each test,
 * since Robolectric resets providers and ShadowMediaPlayer between tests): the music sites server (once per JVM) with
 * the JVM HTTP proxy pointed at it, the MediaStore and Contacts providers, and media info for every MediaPlayer data
 * source (the duration read from the mp3 itself; a URL of the server's mp3 files gets that song's duration; anything
 * else DEFAULT_MS).
 */
package stubs;

import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class Host {
	public static final int DEFAULT_MS = 10000;
	public static int port;

	public static void start() {
		port = MusicSites.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);
	}

	/** The catalogue songs (title, artist, album, genre, tags, lyrics, file, durationMs). */
	public static List<MusicSites.Song> songs() {
		return MusicSites.catalogue();
	}

	static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource ds) {
		String src;
		try {
			Field f = DataSource.class.getDeclaredField("dataSource");
			f.setAccessible(true);
			src = (String) f.get(ds);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (src.startsWith("file:")) src = Uri.parse(src).getPath();
		int ms = MusicSites.durationMs(new File(src));
		MusicSites.Song s = MusicSites.songForUrl(src);
		if (ms <= 0) ms = s != null ? s.durationMs : DEFAULT_MS;
		return new ShadowMediaPlayer.MediaInfo(ms, 0);
	}
}

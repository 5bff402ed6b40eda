/*
 * Stores a search page's rows and paging info in the app cache folder, one serialized file per
 * URL, named from the URL's MD5. isCached decides whether load may be used. save writes the rows
 * and then the paging info, and load reads them back in that order.
 */
package free.mp3downloader.android.source;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

/**
 * The searchers' page cache: one file per search URL in the app's cache folder holding the page's
 * rows and page info, kept for 12 hours.
 */
public class CacheHelper {
	/**
	 * 12 hours in milliseconds, 43,200,000.
	 */
	static final long MAX_AGE = 12 * 60 * 60 * 1000L;

	public static void init(Context context) {
		context.getCacheDir().mkdirs();
	}

	static File file(String url, Context context) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// As a hex number the digest loses its leading zeros, so names can be shorter than 32
			// characters, but each URL always maps to the same name.
			return new File(context.getCacheDir(), new BigInteger(1, md5).toString(16));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isCached(String url, Context context) {
		File f = file(url, context);
		// A file saved 13 hours ago fails the age test, and load is not tried.
		return f.isFile() && System.currentTimeMillis() - f.lastModified() < MAX_AGE;
	}

	/** Returns {List of SongInfo, SearchResult}. */
	public static Object[] load(String url, Context context) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(url, context)));
			try {
				return new Object[] { in.readObject(), in.readObject() };
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any read or class failure reaches the caller as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	public static void save(List results, SearchResult pageInfo, String url, Context context) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(url, context)));
			out.writeObject(results);
			out.writeObject(pageInfo);
			out.close();
		} catch (Exception e) {
			// A failed write is only printed, and the search goes on without a cache entry.
			e.printStackTrace();
		}
	}
}

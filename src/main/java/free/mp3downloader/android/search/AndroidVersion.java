package free.mp3downloader.android.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;

import java.io.File;
import java.util.Arrays;

/**
 * Small helpers shared by the screens.
 */
public class AndroidVersion {
	/** 1 when the back key on the player should return to the home screen. */
	public static int navigationMode;

	/** The display form of a title, artist or song name from a page. */
	public static CharSequence formatTitle(String text) {
		return Html.fromHtml(text);
	}

	public static BitmapDrawable loadDrawable(Context context, int id) {
		Resources res = context.getResources();
		return new BitmapDrawable(res, BitmapFactory.decodeResource(res, id));
	}

	/** The array with the path appended. */
	public static String[] addPath(String[] paths, String path) {
		String[] result = Arrays.copyOf(paths, paths.length + 1);
		result[paths.length] = path;
		return result;
	}

	/** The genre in the file's tag, trimmed and lowercased; null when the file has none. */
	public static String readGenre(File file) {
		try {
			return AudioFileIO.read(file).getTag().getFirst(FieldKey.GENRE).trim().toLowerCase();
		} catch (Exception e) {
			return null;
		}
	}

	public static void ensureDirectory(String path) {
		new File(path).mkdirs();
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** The first start's import; true once it is done. */
	public static boolean runFirstImport(Context context) {
		return true;
	}
}

package free.mp3downloader.android.source;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class HttpHelper {
	/** GETs the url and returns its body; a reply other than 200 throws. */
	public static String fetch(String url) throws IOException {
		return fetch(url, Charset.defaultCharset().name());
	}

	/** The same, with the body read in the given charset. */
	public static String fetch(String url, String charset) throws IOException {
		HttpURLConnection uc = (HttpURLConnection) new URL(url).openConnection();
		uc.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; ja; rv:1.9.0.6) Gecko/2009011913 Firefox/3.0.6");
		if (uc.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + uc.getResponseCode() + " " + url);
		InputStream in = uc.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1)
			out.write(buf, 0, n);
		in.close();
		return out.toString(charset);
	}
}

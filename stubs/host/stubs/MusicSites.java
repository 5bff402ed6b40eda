/*
 * Stand-in for the outside music sites the app talks to (Sogou, Soso, Xiami, mp3bear, dilandau, the Sogou charts and
 * tag lists, the Baidu lyric search, cover images and the mp3 files). One small server on the JDK's HTTP server, on a
 * free loopback port; the JVM HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=port) sends the code's fixed host
 * names here, so requests arrive in absolute form and are answered by host and path. Every reply is computed from the
 * catalogue (catalogue/catalogue.txt and its mp3 files, read from ./stubs/host/catalogue or -Dstubs.catalogue=DIR);
 * anything not in it is a 404. Song id N = the N-th song line of catalogue.txt. Pages hold PAGE (2) songs; a missing
 * page parameter means page 1. A keyword matches a song when every word of it occurs in its title, artist or album
 * (case-insensitive). Sogou/Soso keywords are GBK %-encoded and their pages GBK; all others UTF-8.
 * main() runs the server alone and prints its port (curl -x http://127.0.0.1:PORT http://mp3.sogou.com/...).
 *
 * Formats the code already parses:
 *  http://mp3.sogou.com/                          200, two Set-Cookie headers SSUID=..; and SUV=..;
 *  http://mp3.sogou.com/music.so?query=K&page=N   GBK page: <table id="songlist">, a header <tr><th>..</tr>, then one
 *      <tr> per song with no whitespace between tags; td[1] <a href title="GBK %-enc title" onClick="o2('id%3DN');">title,
 *      td[2] <a href title>artist, td[3] <a href="COVER" title>album, td[4],td[5] any, td[6] <a href onclick=
 *      "window.open('/link.so?id=N','_blank');">, td[7] <a href="/lyric.so?id=N">, td[8] duration m:ss.
 *      <div class="p"> holds <a uigs="music_page_up" href=?query=K&page=N-1>上一页</a> and
 *      <a href=?query=K&page=N+1 uigs="music_page_down">下一页</a> (hrefs unquoted: both parsers append them to
 *      http://mp3.sogou.com/music.so).
 *  http://mp3.sogou.com/link.so?id=N  (also ting.mbox.sogou.com/listenV2.jsp?id=N)  UTF-8 page whose first .linkbox
 *      holds <a href="http://music.sogou.com/mp3/FILE">: the playable URL.
 *  http://cgi.music.soso.com/fcgi-bin/m.q?w=K&p=N  (p last)  GBK page: var LongTailKey = "..."; first .song_box table,
 *      header row, then rows of 11 td: td[0] text "http://stream1.qqmusic.qq.com/12N.wma;", td[1] a title, td[2] a
 *      artist, td[3] a album (href COVER), td[7] a href /lyric.so?id=N, td[10] duration. The first .page holds
 *      .bt_songlist_next when there is a next page. SosoSearcher turns the .wma into
 *      http://stream11.qqmusic.qq.com/30N.mp3, which is served.
 *  http://www.xiami.com/web/search-songs?page=N&key=K  UTF-8 JSON {"data":[{"id","name","artist_name","album_name",
 *      "location"}]}, location = http://www.xiami.com/mp3/FILE; a page past the end has "data":[].
 *
 * Formats chosen here for the parsers the code lacks (the plainest each side can share):
 *  mp3bear search:  http://mp3bear.com/search?page=N&key=K       the Xiami JSON above, location = "/song/N" (relative,
 *      as UrlResolveTask expects). Mp3BearResolver: http://mp3bear.com/song/N is a link page like Sogou's link.so
 *      (first .linkbox, first a, href = http://mp3bear.com/mp3/FILE).
 *  dilandau search: http://www.dilandau.eu/search?page=N&key=K  the Xiami JSON above, location =
 *      http://www.dilandau.eu/download/N. GenericResolver: that link answers 302 with Location = the mp3 URL
 *      (http://www.dilandau.eu/mp3/FILE), so the play URL is the URL the redirect ends at (a HEAD or GET that follows
 *      redirects; HttpURLConnection.getURL() after getResponseCode()). Passing the link on unchanged plays as well.
 *  Charts (TrackListTask): http://music.sogou.com/song/C_1.html?...  C = enpop|chinesep|jkpop|webbillboardp|ukp: the
 *      Sogou songlist page above holding every catalogue song (chart k starts at song k+1 and wraps), no paging links;
 *      a track's title = td[1] a text, artist = td[2] a text. Pages other than _1 are empty tables.
 *  Tag lists (SgTaglist): http://mp3.sogou.com/tag.so?query=GBK-%-enc-tag&w=...  the Sogou songlist page above, all
 *      songs whose catalogue tags hold the tag, on one page with no paging links.
 *  Lyrics (LyricSearchTask): http://music.baidu.com/search/lrc?key=K  K = lower(title)+lower(artist) (or
 *      lower(title)+"unknow"), UTF-8 %-encoded: 200 text/plain UTF-8, the lyric lines joined by "\n"; 404 when no song
 *      matches. The Sogou lyric link http://mp3.sogou.com/lyric.so?id=N answers the same text.
 *  Cover art (SougouArtTask, AlbumArtSearchTask): COVER = http://mp3.sogou.com/cover.so?album=UTF-8-%-enc-album,
 *      200 image/png (64x64, one colour per album) or 404 when no song has that album. SougouArtTask fetches the
 *      Sogou album link (SongInfo.albumUrl) as is; AlbumArtSearchTask builds COVER from the album.
 *  mp3 files: http://ANY-HOST/mp3/FILE and http://streamD.qqmusic.qq.com/30N.mp3: GET -> 200 with the true
 *      Content-Length (audio/mpeg); Range bytes=a-b or bytes=a- -> 206 with Content-Range; HEAD -> the headers only;
 *      unknown file -> 404. Requests are served in parallel.
 * A test makes a URL fail with a name that is not in the catalogue (404), e.g. http://www.xiami.com/mp3/none.mp3.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.jaudiotagger.audio.mp3.MP3File;

public class MusicSites {
	public static final int PAGE = 2;
	static final String[] CHARTS = { "enpop", "chinesep", "jkpop", "webbillboardp", "ukp" };

	/** One catalogue song. */
	public static class Song {
		public int id;
		public File file;
		public String title, artist, album, genre, lyrics;
		public List<String> tags;
		public int durationMs;
	}

	private static List<Song> songs;

	/** The catalogue, read once from stubs/host/catalogue (or the directory in -Dstubs.catalogue). */
	public static synchronized List<Song> catalogue() {
		if (songs != null) return songs;
		File dir = new File(System.getProperty("stubs.catalogue", "stubs/host/catalogue"));
		List<Song> list = new ArrayList<Song>();
		try {
			for (String line : Files.readAllLines(new File(dir, "catalogue.txt").toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty() || line.startsWith("#")) continue;
				String[] f = line.split("\\|", -1);
				Song s = new Song();
				s.id = list.size() + 1;
				s.file = new File(dir, f[0]).getAbsoluteFile();
				s.title = f[1];
				s.artist = f[2];
				s.album = f[3];
				s.genre = f[4];
				s.tags = Arrays.asList(f[5].split(","));
				s.lyrics = f[6].replace("/", "\n");
				s.durationMs = durationMs(s.file);
				list.add(s);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return songs = list;
	}

	/** Duration of an mp3 file read from its own frames, or -1 if it can't be read. */
	public static int durationMs(File f) {
		if (!f.isFile()) return -1;
		try {
			return (int) Math.round(new MP3File(f).getMP3AudioHeader().getPreciseTrackLength() * 1000);
		} catch (Exception e) {
			return -1;
		}
	}

	/** Starts the server once per JVM and returns its port. */
	public static synchronized int start() {
		String running = System.getProperty("stubs.sites.port");
		if (running != null) return Integer.parseInt(running);
		try {
			catalogue();
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
			server.createContext("/", MusicSites::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "music-sites");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			int port = server.getAddress().getPort();
			System.setProperty("stubs.sites.port", "" + port);
			return port;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the server alone and prints the port (the proxy to use). */
	public static void main(String[] args) throws Exception {
		System.out.println("music sites on 127.0.0.1:" + start());
		Thread.currentThread().join();
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
			reply(ex, host.toLowerCase(Locale.ROOT), uri.getRawPath(), uri.getRawQuery() == null ? "" : uri.getRawQuery());
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", bytes(e.toString(), "UTF-8"));
		} finally {
			ex.close();
		}
	}

	static void reply(HttpExchange ex, String host, String path, String query) throws IOException {
		Matcher m;
		if (path.startsWith("/mp3/")) {
			sendMp3(ex, byFile(path.substring(5)));
		} else if (host.matches("stream\\d+\\.qqmusic\\.qq\\.com") && (m = Pattern.compile("/30(\\d+)\\.mp3").matcher(path)).matches()) {
			sendMp3(ex, byId(m.group(1)));
		} else if (host.equals("mp3.sogou.com") && path.equals("/")) {
			ex.getResponseHeaders().add("Set-Cookie", "SSUID=" + Long.toHexString(System.nanoTime()) + "; path=/");
			ex.getResponseHeaders().add("Set-Cookie", "SUV=" + System.currentTimeMillis() + "; path=/");
			send(ex, 200, "text/html; charset=UTF-8", bytes("<html><body>sogou</body></html>", "UTF-8"));
		} else if (host.equals("mp3.sogou.com") && path.equals("/music.so")) {
			String k = param(query, "query", "GBK");
			int page = intParam(query, "page");
			List<Song> all = search(k);
			String up = page > 1 ? "?query=" + enc(k, "GBK") + "&page=" + (page - 1) : null;
			String down = page * PAGE < all.size() ? "?query=" + enc(k, "GBK") + "&page=" + (page + 1) : null;
			sendSongList(ex, slice(all, page), up, down);
		} else if (host.equals("mp3.sogou.com") && path.equals("/tag.so")) {
			String tag = param(query, "query", "GBK");
			List<Song> rows = new ArrayList<Song>();
			for (Song s : catalogue())
				if (s.tags.contains(tag)) rows.add(s);
			sendSongList(ex, rows, null, null);
		} else if (host.equals("music.sogou.com") && (m = Pattern.compile("/song/(\\w+)_(\\d+)\\.html").matcher(path)).matches()
				&& Arrays.asList(CHARTS).contains(m.group(1))) {
			List<Song> rows = new ArrayList<Song>();
			int k = Arrays.asList(CHARTS).indexOf(m.group(1));
			for (int i = 0; m.group(2).equals("1") && i < catalogue().size(); i++)
				rows.add(catalogue().get((k + i) % catalogue().size()));
			sendSongList(ex, rows, null, null);
		} else if ((host.equals("mp3.sogou.com") && path.equals("/link.so")) || (host.equals("ting.mbox.sogou.com") && path.equals("/listenV2.jsp"))) {
			sendLinkPage(ex, byId(param(query, "id", "UTF-8")), "http://music.sogou.com/mp3/");
		} else if (host.equals("mp3bear.com") && path.startsWith("/song/")) {
			sendLinkPage(ex, byId(path.substring(6)), "http://mp3bear.com/mp3/");
		} else if (host.equals("mp3.sogou.com") && path.equals("/lyric.so")) {
			Song s = byId(param(query, "id", "UTF-8"));
			send(ex, s == null ? 404 : 200, "text/plain; charset=UTF-8", bytes(s == null ? "not found" : s.lyrics, "UTF-8"));
		} else if (host.equals("music.baidu.com") && path.equals("/search/lrc")) {
			String key = param(query, "key", "UTF-8");
			Song found = null;
			for (Song s : catalogue()) {
				String t = s.title.toLowerCase(Locale.ROOT);
				if (key.equals(t + s.artist.toLowerCase(Locale.ROOT)) || key.equals(t + "unknow")) found = s;
			}
			send(ex, found == null ? 404 : 200, "text/plain; charset=UTF-8", bytes(found == null ? "not found" : found.lyrics, "UTF-8"));
		} else if (host.equals("mp3.sogou.com") && path.equals("/cover.so")) {
			sendCover(ex, param(query, "album", "UTF-8"));
		} else if (host.equals("cgi.music.soso.com") && path.equals("/fcgi-bin/m.q")) {
			sendSoso(ex, param(query, "w", "GBK"), intParam(query, "p"));
		} else if (host.equals("www.xiami.com") && path.equals("/web/search-songs")) {
			sendJson(ex, query, "http://www.xiami.com/mp3/", true);
		} else if (host.equals("mp3bear.com") && path.equals("/search")) {
			sendJson(ex, query, "/song/", false);
		} else if (host.equals("www.dilandau.eu") && path.equals("/search")) {
			sendJson(ex, query, "http://www.dilandau.eu/download/", false);
		} else if (host.equals("www.dilandau.eu") && path.startsWith("/download/") && byId(path.substring(10)) != null) {
			ex.getResponseHeaders().add("Location", "http://www.dilandau.eu/mp3/" + byId(path.substring(10)).file.getName());
			send(ex, 302, "text/plain", bytes("moved", "UTF-8"));
		} else {
			send(ex, 404, "text/plain", bytes("not found", "UTF-8"));
		}
	}

	static List<Song> search(String keyword) {
		List<Song> found = new ArrayList<Song>();
		String[] words = keyword.toLowerCase(Locale.ROOT).trim().split("\\s+");
		for (Song s : catalogue()) {
			String text = (s.title + " " + s.artist + " " + s.album).toLowerCase(Locale.ROOT);
			boolean all = !keyword.trim().isEmpty();
			for (String w : words)
				all &= text.contains(w);
			if (all) found.add(s);
		}
		return found;
	}

	static List<Song> slice(List<Song> all, int page) {
		int from = Math.min((page - 1) * PAGE, all.size());
		return all.subList(Math.max(from, 0), Math.min(Math.max(from, 0) + PAGE, all.size()));
	}

	static String cover(Song s) {
		return "http://mp3.sogou.com/cover.so?album=" + enc(s.album, "UTF-8");
	}

	static String time(Song s) {
		int sec = Math.round(s.durationMs / 1000f);
		return sec / 60 + ":" + (sec % 60 < 10 ? "0" : "") + sec % 60;
	}

	/** The Sogou songlist page (search, tag list, chart), GBK. */
	static void sendSongList(HttpExchange ex, List<Song> rows, String up, String down) throws IOException {
		StringBuilder b = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gbk\"></head><body>\n");
		b.append("<table id=\"songlist\"><tr><th>No</th><th>Song</th><th>Artist</th><th>Album</th><th>Try</th><th>Fav</th><th>Get</th><th>Lyric</th><th>Time</th></tr>");
		for (Song s : rows) {
			b.append("<tr><td>").append(s.id).append("</td>")
				.append("<td><a href=\"javascript:;\" title=\"").append(enc(s.title, "GBK")).append("\" onClick=\"o2('id%3D").append(s.id).append("');\">").append(html(s.title)).append("</a></td>")
				.append("<td><a href=\"/music.so?query=").append(enc(s.artist, "GBK")).append("\" title=\"").append(enc(s.artist, "GBK")).append("\">").append(html(s.artist)).append("</a></td>")
				.append("<td><a href=\"").append(cover(s)).append("\" title=\"").append(enc(s.album, "GBK")).append("\">").append(html(s.album)).append("</a></td>")
				.append("<td>play</td><td>fav</td>")
				.append("<td><a href=\"javascript:;\" onclick=\"window.open('/link.so?id=").append(s.id).append("','_blank');\">get</a></td>")
				.append("<td><a href=\"/lyric.so?id=").append(s.id).append("\">lyric</a></td>")
				.append("<td>").append(time(s)).append("</td></tr>");
		}
		b.append("</table>\n<div class=\"p\">");
		if (up != null) b.append("<a uigs=\"music_page_up\" href=").append(up).append(">上一页</a>");
		if (down != null) b.append("<a href=").append(down).append(" uigs=\"music_page_down\">下一页</a>");
		b.append("</div>\n</body></html>");
		send(ex, 200, "text/html; charset=GBK", bytes(b.toString(), "GBK"));
	}

	/** A song's link page (Sogou link.so, mp3bear song page): the first .linkbox a is the mp3 URL. */
	static void sendLinkPage(HttpExchange ex, Song s, String fileBase) throws IOException {
		if (s == null) {
			send(ex, 404, "text/plain", bytes("not found", "UTF-8"));
			return;
		}
		send(ex, 200, "text/html; charset=UTF-8", bytes("<html><body><h1>" + html(s.title) + "</h1><div class=\"linkbox\"><a href=\""
				+ fileBase + s.file.getName() + "\">" + html(s.file.getName()) + "</a></div></body></html>", "UTF-8"));
	}

	static void sendSoso(HttpExchange ex, String keyword, int page) throws IOException {
		List<Song> all = search(keyword);
		StringBuilder b = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gbk\">\n<script>\nvar LongTailKey = \"")
			.append(Integer.toHexString(keyword.hashCode())).append("\";\n</script></head><body>\n<div class=\"song_box\"><table>")
			.append("<tr><th>Url</th><th>Song</th><th>Artist</th><th>Album</th><th></th><th></th><th></th><th>Lyric</th><th></th><th></th><th>Time</th></tr>\n");
		for (Song s : slice(all, page)) {
			b.append("<tr><td>http://stream1.qqmusic.qq.com/12").append(s.id).append(".wma;</td>")
				.append("<td><a href=\"#\">").append(html(s.title)).append("</a></td>")
				.append("<td><a href=\"#\">").append(html(s.artist)).append("</a></td>")
				.append("<td><a href=\"").append(cover(s)).append("\">").append(html(s.album)).append("</a></td>")
				.append("<td></td><td></td><td></td><td><a href=\"/lyric.so?id=").append(s.id).append("\">lyric</a></td><td></td><td></td>")
				.append("<td>").append(time(s)).append("</td></tr>\n");
		}
		b.append("</table></div>\n<div class=\"page\">");
		if (page * PAGE < all.size()) b.append("<a class=\"bt_songlist_next\" href=\"#\">下一页</a>");
		b.append("</div>\n</body></html>");
		send(ex, 200, "text/html; charset=GBK", bytes(b.toString(), "GBK"));
	}

	/** The Xiami-shaped JSON search page (Xiami, mp3bear, dilandau); location = base + file name, or + id. */
	static void sendJson(HttpExchange ex, String query, String base, boolean byFileName) throws IOException {
		StringBuilder b = new StringBuilder("{\"data\":[");
		List<Song> rows = slice(search(param(query, "key", "UTF-8")), intParam(query, "page"));
		for (Song s : rows) {
			if (b.length() > 9) b.append(",");
			b.append("{\"id\":\"").append(s.id).append("\",\"name\":").append(json(s.title)).append(",\"artist_name\":").append(json(s.artist))
				.append(",\"album_name\":").append(json(s.album)).append(",\"location\":")
				.append(json(base + (byFileName ? s.file.getName() : "" + s.id))).append("}");
		}
		send(ex, 200, "application/json; charset=UTF-8", bytes(b.append("]}").toString(), "UTF-8"));
	}

	static void sendCover(HttpExchange ex, String album) throws IOException {
		boolean known = false;
		for (Song s : catalogue())
			known |= s.album.equals(album);
		if (!known) {
			send(ex, 404, "text/plain", bytes("not found", "UTF-8"));
			return;
		}
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((album.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	/** 200 with the whole file, or 206 for Range bytes=a-b / bytes=a-; 404 for an unknown file. */
	static void sendMp3(HttpExchange ex, Song s) throws IOException {
		if (s == null) {
			send(ex, 404, "text/plain", bytes("not found", "UTF-8"));
			return;
		}
		byte[] data = Files.readAllBytes(s.file.toPath());
		ex.getResponseHeaders().add("Accept-Ranges", "bytes");
		ex.getResponseHeaders().add("ETag", "\"" + s.id + "-" + data.length + "\"");
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
		if (m == null || !m.matches()) {
			send(ex, 200, "audio/mpeg", data);
			return;
		}
		long from = Long.parseLong(m.group(1));
		long to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(m.group(2)), data.length - 1);
		if (from >= data.length || from > to) {
			ex.getResponseHeaders().add("Content-Range", "bytes */" + data.length);
			send(ex, 416, "text/plain", bytes("bad range", "UTF-8"));
			return;
		}
		ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		send(ex, 206, "audio/mpeg", Arrays.copyOfRange(data, (int) from, (int) to + 1));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", "" + body.length);
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		try {
			out.write(body);
		} catch (IOException e) {
			// the client closed early (a stream that stops reading); nothing to do
		}
	}

	static Song byFile(String name) {
		for (Song s : catalogue())
			if (s.file.getName().equals(name)) return s;
		return null;
	}

	static Song byId(String id) {
		for (Song s : catalogue())
			if (("" + s.id).equals(id)) return s;
		return null;
	}

	/** The song a URL of this server's mp3 files stands for, or null. */
	public static Song songForUrl(String url) {
		Matcher m = Pattern.compile("http://[^/]+/(?:mp3/(.+)|30(\\d+)\\.mp3)").matcher(url);
		if (!m.matches()) return null;
		return m.group(1) != null ? byFile(m.group(1)) : url.contains(".qqmusic.qq.com/") ? byId(m.group(2)) : null;
	}

	static String param(String query, String name, String charset) {
		for (String p : query.split("&"))
			if (p.startsWith(name + "=")) {
				try {
					return URLDecoder.decode(p.substring(name.length() + 1), charset);
				} catch (Exception e) {
					return "";
				}
			}
		return "";
	}

	static int intParam(String query, String name) {
		String v = param(query, name, "UTF-8");
		return v.matches("\\d+") ? Integer.parseInt(v) : 1;
	}

	static String enc(String s, String charset) {
		try {
			return URLEncoder.encode(s, charset);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static byte[] bytes(String s, String charset) {
		return s.getBytes(java.nio.charset.Charset.forName(charset));
	}

	static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}
}

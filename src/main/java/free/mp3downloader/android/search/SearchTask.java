/*
 * Runs a song search on a background thread: it fetches a results page, cuts the songlist table
 * out of the HTML and parses each row's cells in a fixed order into a SongInfo, publishing each
 * complete song as progress. After the rows it reads the pager block for next and previous page
 * URLs and publishes them as a PageInfo. The result is 1 once the page, table and header were
 * found and 0 otherwise, and onPostExecute passes it to the listener as hasNoSong. Parsing is
 * plain string searching between markers with extractBetween.
 */
package free.mp3downloader.android.search;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SearchTask extends AsyncTask<String, Object, Integer>  {

	/**
	 * Set to null on cancellation; every callback checks it first.
	 */
	private SearchListener listener = null;
	
	public SearchTask(SearchListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		return parseResults(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyFinished(result);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onSearchStart();
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (listener != null) {
			// Songs go to onSongFound; PageInfo values are only logged here.
			if (SongInfo.class.isInstance(values[0])) {
				listener.onSongFound((SongInfo)values[0]);
				DebugLog.log("Music", "search... update 1 ");
			} else if (PageInfo.class.isInstance(values[0])) {
				DebugLog.log("Music", "search... update 2 ");
			}
		}
	}

	protected void notifyFinished(Integer result) {
		if (listener != null) {
			// Only a result of 1 reports songs; 0 from any early exit becomes hasNoSong true,
			// while a table with no parseable rows still returns 1 and gives false.
			listener.onSearchFinished(result == 1 ? false : true);
		}
	}

	@Override
	protected void onCancelled() {
		// Clearing the listener keeps any progress update still queued from reaching it.
		listener = null;
	}
	
	/**
	 * params[0] picks the mode and params[1] holds the query text or page URL; an unknown mode, a
	 * failed fetch or a page without the table or header returns 0.
	 */
	protected Integer parseResults(String... params) {
		String url;
		if (params[0].equals("1")) {
			// search keywords
			url = QueryEncoder.encode(params[1]);
			DebugLog.log("Music", "search...1 " + url);
		} else if (params[0].equals("2")) {
			// browse url
			url = params[1];
		} else {
			return 0;
		}
		DebugLog.log("Music", "search...3 ");
		// fetch the content
		String source = PageFetcher.fetch(url);
		if (source == null) {
			return 0;
		}
		DebugLog.log("Music", "search...4 ");
		// find the song table
		String table = extractBetween(source, "<table id=\"songlist\"", "</table>");
		if (table == null) {
			return 0;
		}
		
		// find the header
		String tableHeader = extractBetween(table, 0, "<th", "</tr>");
		if (tableHeader == null) {
			return 0;
		}
		
		// find each row and parse it
		int start = tableHeader.length();
		String row = extractBetween(table, start, "<tr", "</tr>");
		while (row != null) {
			SongInfo song = new SongInfo();
			DebugLog.log("Music", "row : " + row);
			// each cell also skips the 8 characters of its tags ("<td" and "</td>")
			int index = 0;
			// get the sequence and length of the song
			String numberCell = extractBetween(row, index, "<td", "</td>");
			// Cells are read as number, name, artist, album and three more before the lyric cell;
			// a missing cell or failed parse skips the rest of the row, which is then not
			// published.
			if (numberCell != null) {
				index = index + (numberCell.length() + 8);
				
				// get the name of the song, and parse its 
				// (1) download url (needed);
				// (2) title (needed);
				String nameCell = extractBetween(row, index, "<td", "</td>");
				DebugLog.log("Music", "songname : " + nameCell);
				if (nameCell != null) {
					index = index + (nameCell.length() + 8);
					// The row is dropped unless a title and a decodable onClick URL are both
					// found.
					if (parseSongLink(nameCell, song)) {
						String artistCell = extractBetween(row, index, "<td", "</td>");
						if (artistCell != null) {
							index = index + (artistCell.length() + 8);
							if (parseArtist(artistCell, song)) {
								String albumCell = extractBetween(row, index, "<td", "</td>");
								DebugLog.log("Music", "album : " + albumCell);
								if (albumCell != null) {
									index = index + (albumCell.length() + 8);
									if (parseAlbum(albumCell, song)) {
										String preCell = extractBetween(row, index, "<td", "</td>");
										DebugLog.log("Music", "pre : " + preCell);
										if (preCell != null) {
											index = index + (preCell.length() + 8);
											String favCell = extractBetween(row, index, "<td", "</td>");
											DebugLog.log("MusicZilla", "fav : " + favCell);
											if (favCell != null) {
												index = index + (favCell.length() + 8);
												String connCell = extractBetween(row, index, "<td", "</td>");
												DebugLog.log("Music", "conn : " + connCell);
												if (connCell != null) {
													index = index + (connCell.length() + 8);
													
													// Searches the whole row for a window.open call and
													// replaces the URL that parseSongLink set.
													if (parseDownloadUrl(row, song)) {
														String lyricCell = extractBetween(row, index, "<td", "</td>");
														DebugLog.log("Music", "lyric : " + lyricCell);
														if (lyricCell != null) {
															index = index + (lyricCell.length() + 8);
															
															// A missing lyric link leaves lyricUrl null but the
															// song is still published.
															parseLyricUrl(lyricCell, song);
															// push the data to the main activity
															publishProgress(song);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			
			// move on to the next row
			start = start + row.length();
			// The next search begins row.length() characters past the previous offset.
			row = extractBetween(table, start, "<tr", "</tr>");
		}

		// The pager block is searched in the whole page; when it is absent a PageInfo is still
		// published without its URLs being set.
		String foot = extractBetween(source, "<div class=\"p\"", "</div>");
		PageInfo page = new PageInfo();
		if (foot != null) {
			page.nextPageUrl = nextPageUrl(foot);
			page.previousPageUrl = previousPageUrl(foot);
		}
		publishProgress(page);
		
		return 1;
	}
	
	public static String extractBetween(String text, String start, String end) {
		return extractBetween(text, 0, start, end);
	}
	
	/**
	 * Returns the text strictly between the first start marker at or after offset and the next end
	 * marker after it, or null if either is missing; e.g. "a<b>c</b>" with "<b>" and "</b>" gives
	 * "c".
	 */
	public static String extractBetween(String text, int offset, String start,
			String end) {
		int startPos = text.indexOf(start, offset);
		if (startPos >= 0) {
			startPos += start.length();
			int endPos = text.indexOf(end, startPos);
			if (endPos >= 0) {
				return text.substring(startPos, endPos);
			}
		}

		return null;
	}
	
	/**
	 * Reads the title attribute and the argument of the o2 onClick call; the URL is GBK-decoded
	 * and prefixed with the listen page address, and a URL that fails to decode drops the row.
	 */
	private static boolean parseSongLink(String songname, SongInfo song) {
		song.title = extractBetween(songname, "title=\"", "\"");
		if (song.title == null) {
			return false;
		}
		
		song.downloadUrl = extractBetween(songname, "onClick=\"o2('", "');");
		if (song.downloadUrl == null) {
			return false;
		}
		try {
			song.downloadUrl = URLDecoder.decode(song.downloadUrl, "GBK");
		} catch (UnsupportedEncodingException e1) {
			return false;
		} catch (IllegalArgumentException e1) {
			// a '%' that starts no escape
			return false;
		}
		song.downloadUrl = "http://ting.mbox.sogou.com/listenV2.jsp?" + song.downloadUrl;
		try {
			song.title = URLDecoder.decode(song.title, "GBK");
			// The non-greedy pattern removes each tag separately, e.g. "a<b>c</b>" becomes "ac".
			song.title = song.title.replaceAll("\\<.*?>","");
			song.title = TextUnescaper.unescape(song.title);
		} catch (Exception e) {
			// fall back to the undecoded title
			song.title = song.title.replaceAll("\\<.*?>","");
			song.title = TextUnescaper.unescape(song.title);
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Fails only when the title attribute is missing; if decoding throws, the raw text is kept
	 * untrimmed and the parse still succeeds.
	 */
	private static boolean parseArtist(String artistText, SongInfo song) {
		song.artist = extractBetween(artistText, "title=\"", "\"");
		if (song.artist == null) {
			return false;
		}
		try {
			song.artist = URLDecoder.decode(song.artist, "GBK");
			song.artist = song.artist.trim();
			song.artist = song.artist.replaceAll("\\<.*?>","");
			song.artist = TextUnescaper.unescape(song.artist);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// a '%' that starts no escape: the text stays as it came
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Needs both a title and an href attribute; the href is stored as found, with no decoding or
	 * host prefix.
	 */
	private static boolean parseAlbum(String albumText, SongInfo song) {
		song.album = extractBetween(albumText, "title=\"", "\"");
		if (song.album == null) {
			return false;
		}
		song.albumUrl = extractBetween(albumText, "href=\"", "\"");
		if (song.albumUrl == null) {
			return false;
		}
		try {
			song.album = URLDecoder.decode(song.album, "GBK");
			song.album = song.album.trim();
			song.album = song.album.replaceAll("\\<.*?>","");
			song.album = TextUnescaper.unescape(song.album);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// a '%' that starts no escape: the text stays as it came
			e.printStackTrace();
		}
		return true;
	}
	
	private static boolean parseDownloadUrl(String row, SongInfo song) {
		song.downloadUrl = extractBetween(row, "window.open('", "','");
		if (song.downloadUrl == null) {
			return false;
		}
		try {
			song.downloadUrl = URLDecoder.decode(song.downloadUrl, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// a '%' that starts no escape: the text stays as it came
			e.printStackTrace();
		}
		// Even when decoding fails the raw path is kept and prefixed, so this returns false only
		// when no window.open call is found.
		song.downloadUrl = "http://mp3.sogou.com" + song.downloadUrl;
		return true;
	}
	
	/**
	 * Always returns true; lyricUrl ends null when the cell has no anchor or the anchor has no
	 * href.
	 */
	private static boolean parseLyricUrl(String lyricCell, SongInfo song) {
		song.lyricUrl = extractBetween(lyricCell, "<a", "</a>");
		if (song.lyricUrl != null) {
			song.lyricUrl = extractBetween(song.lyricUrl, "href=\"", "\"");
			if (song.lyricUrl != null) {
				song.lyricUrl = "http://mp3.sogou.com" + song.lyricUrl;
			}
		}
		return true;
	}
	
	/**
	 * Uses the last page-down marker and the last href= before it, taking the value up to the next
	 * space; e.g. "<a href=?p=2 class=music_page_down>" yields the results page address followed
	 * by "?p=2". Null when any of these is missing or the value is empty.
	 */
	private static String nextPageUrl(String page) {
		String url = null;
		int next = page.lastIndexOf("music_page_down");
		if (next != -1) {
			int hrefStart = page.lastIndexOf("href=", next);
			if (hrefStart != -1) {
				int hrefEnd = page.indexOf(" ", hrefStart + "href=".length());
				if (hrefEnd != -1) {
					String part = page.substring(hrefStart + "href=".length(), hrefEnd);
					if (part.length() > 0) {
						url = "http://mp3.sogou.com/music.so" + part;
					}
				}
			}
		}
		return url;
	}
	
	/**
	 * Like nextPageUrl, but anchors on the first occurrence of the marker text and ends the value
	 * at the next '>' instead of a space, e.g. "<a href=?p=1>" gives the results page address
	 * followed by "?p=1".
	 */
	private static String previousPageUrl(String page) {
		String url = null;
		int previous = page.indexOf("上一页");
		if (previous != -1) {
			int hrefStart = page.lastIndexOf("href=", previous);
			if (hrefStart != -1) {
				int hrefEnd = page.indexOf(">", hrefStart + "href=".length());
				if (hrefEnd != -1) {
					String part = page.substring(hrefStart + "href=".length(), hrefEnd);
					if (part.length() > 0) {
						url = "http://mp3.sogou.com/music.so" + part;
					}
				}
			}
		}
		return url;
	}
}

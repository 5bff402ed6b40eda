package free.mp3downloader.android.search;

/**
 * The paging links of a Sogou song list page; null where the page has none.
 */
public class PageInfo {
	public String nextPageUrl;
	public String previousPageUrl;
}

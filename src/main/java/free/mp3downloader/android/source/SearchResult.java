package free.mp3downloader.android.source;

import java.io.Serializable;

/**
 * Page info of one search page: the previous and next page URLs, null when there is none.
 */
public class SearchResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public String nextPageUrl;
	public String prevUrl;
}

/*
 * Sort keys for FileComparator; only NAME has a comparison rule there.
 */
package free.mp3downloader.android.library_manager.browser;

public enum SortType {
	NAME, SIZE;
}

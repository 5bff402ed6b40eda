/*
 * Holds the content URIs that clients use to reach the song library provider. These are the base
 * URI and three paths for grouped listings.
 */
package free.mp3downloader.android.library_manager;

import android.net.Uri;
import android.provider.BaseColumns;

public class AllSongContract implements BaseColumns {
    public static final Uri contentUri = Uri
            .parse("content://free.mp3downloader.android.allsongprovider");
    /**
     * The artist, album and genre paths are the ones the provider's matcher sends to grouped
     * queries. Any other path gets a plain listing.
     */
    public static final Uri artistUri = Uri
            .parse("content://free.mp3downloader.android.allsongprovider/artist");
    public static final Uri albumUri = Uri
            .parse("content://free.mp3downloader.android.allsongprovider/album");
    public static final Uri genreUri = Uri
            .parse("content://free.mp3downloader.android.allsongprovider/genre");
}

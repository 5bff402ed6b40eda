/*
 * Holds the downloads provider's base URI, which its insert extends with the new row id.
 */
package free.mp3downloader.android.library_manager;

import android.net.Uri;
import android.provider.BaseColumns;

public class DownloadedContract implements BaseColumns {
    public static final Uri contentUri = Uri
            .parse("content://free.mp3downloader.android.downloadedprovider");
}

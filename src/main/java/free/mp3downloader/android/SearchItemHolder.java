/*
 * Caches the five text views of one search_item row, so FragmentResultAdapter.getView looks them
 * up once per inflated view.
 */
package free.mp3downloader.android;

import android.widget.TextView;

class SearchItemHolder {
    TextView rowNo;
    TextView title;
    TextView artist;
    TextView album;
    TextView size;
}

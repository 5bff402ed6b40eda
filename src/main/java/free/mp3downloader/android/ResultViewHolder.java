/*
 * Caches the five text views of one result row, so SearchResultAdapter.getView can refill a
 * recycled row without looking them up again.
 */
package free.mp3downloader.android;

import android.widget.TextView;

class ResultViewHolder
{
    final SearchResultAdapter adapter;
    TextView                  rowNumber;
    TextView                  song;
    TextView                  artist;
    TextView                  album;
    TextView                  size;

    ResultViewHolder(SearchResultAdapter adapter)
    {
        this.adapter = adapter;
    }
}

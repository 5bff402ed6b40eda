/*
 * Row text views that SongsAdapter.newView stores as the view's tag for bindView to fill.
 */
package free.mp3downloader.android;

import android.widget.TextView;

class SongsViewHolder
{
  TextView position;
  TextView title;
  TextView artist;
  TextView duration;
  TextView album;
  final SongsAdapter adapter;

  SongsViewHolder(SongsAdapter songsadapter)
  {
    this.adapter = songsadapter;
  }
}

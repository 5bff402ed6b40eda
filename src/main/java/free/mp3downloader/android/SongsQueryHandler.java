/*
 * Receives async query results for a SongsAdapter and installs the returned cursor.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class SongsQueryHandler extends AsyncQueryHandler
{
  final SongsAdapter adapter;

  public SongsQueryHandler(SongsAdapter songsadapter, ContentResolver contentResolver)
  {
    super(contentResolver);
    this.adapter = songsadapter;
  }

  protected void onQueryComplete(int paramInt, Object paramObject, Cursor paramCursor)
  {
    // A null cursor leaves the current one in place. Otherwise the pager is told first, and the
    // columns are cached before changeCursor, so bindView reads indexes that match the new cursor.
    if (paramCursor != null)
    {
      this.adapter.pager.updateCursor(paramCursor);
      this.adapter.cacheColumns(paramCursor);
      this.adapter.changeCursor(paramCursor);
    }
  }
}

/*
 * Cursor adapter for the local songs list. It caches the column indexes of title, artist, album,
 * duration, favorite and path, and binds each row through a SongsViewHolder created in newView.
 * Its SongsQueryHandler runs queries off the main thread. When a query completes, the handler
 * gives the new cursor to the pager, caches its columns again and swaps it in. cacheColumns must
 * run for each new cursor before bindView reads it, because the stored indexes belong to the
 * cursor they came from.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import free.mp3downloader.android.search.DebugLog;

class SongsAdapter extends SimpleCursorAdapter
{
  /**
   * Returned by getQueryHandler, so callers can start async queries whose results come back to
   * this adapter.
   */
  private AsyncQueryHandler queryHandler;
  private int titleColumn;
  private int artistColumn;
  private int albumColumn;
  private int durationColumn;
  private int favoriteColumn;
  private int pathColumn;
  final SongsPagerFragment pager;

  public AsyncQueryHandler getQueryHandler()
  {
     return queryHandler; 
  }

  void cacheColumns(Cursor paramCursor)
  {
    // A null cursor keeps the previous indexes, and a column the cursor lacks is stored as -1.
    if (paramCursor != null)
    {
    	this.titleColumn = paramCursor.getColumnIndex("m_title");
        this.artistColumn = paramCursor.getColumnIndex("m_artist");
        this.albumColumn = paramCursor.getColumnIndex("m_album");
        this.durationColumn = paramCursor.getColumnIndex("r_duration");
        this.favoriteColumn = paramCursor.getColumnIndex("m_favorite");
        this.pathColumn = paramCursor.getColumnIndex("m_fpath");
    }
  }

  public SongsAdapter(SongsPagerFragment songspager, Context context, int resource, Cursor c, String[] from , int[] to)
  {
	super(context, resource, c, from , to);
    this.pager = songspager;
    this.queryHandler = new SongsQueryHandler(this, context.getContentResolver());
    // Columns are cached from the first cursor, which may be null until the first query completes.
    cacheColumns(c);
  }

  @Override
  public void bindView(View paramView, Context paramContext, Cursor paramCursor) {
    SongsViewHolder localSongViewHolder = (SongsViewHolder)paramView.getTag();
    // Positions are shown one-based, so cursor row 0 shows "1.".
    localSongViewHolder.position.setText(1 + paramCursor.getPosition() + ".");
    localSongViewHolder.album.setText(paramCursor.getString(this.albumColumn));
    localSongViewHolder.artist.setText(paramCursor.getString(this.artistColumn));
    localSongViewHolder.title.setText(paramCursor.getString(this.titleColumn));
    // The duration column is read as an int of milliseconds and passed to formatDuration.
    localSongViewHolder.duration.setText(formatDuration(paramCursor.getInt(this.durationColumn)));
    DebugLog.log("BBB", paramCursor.getString(this.albumColumn) + "bbbbbbbbbbb");
  }

  public String formatDuration(int paramInt)
  {
    // Durations are in milliseconds. For example, 3725000 gives 62 minutes and 5 seconds, shown as
    // "1:02:05"; under an hour only "mm:ss" shows.
    int i = paramInt / 1000;
    int j = i / 60;
    int k = j / 60;
    int m = i % 60;
    // Minutes and seconds are always padded to two digits, and hours are never padded.
    return (k > 0 ? k + ":" : "") + String.format("%02d:%02d", new Object[] { Integer.valueOf(j % 60), Integer.valueOf(m) });
  }

  @Override
  public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {
    // The super call inflates the layout given to the constructor. The holder set as the tag is
    // what bindView casts back.
    View view = super.newView(paramContext, paramCursor, paramViewGroup);
    SongsViewHolder viewHolder = new SongsViewHolder(this);
    viewHolder.title = ((TextView)view.findViewById(R.id.txtName));
    viewHolder.album = ((TextView)view.findViewById(R.id.txtAlbum));
    viewHolder.artist = ((TextView)view.findViewById(R.id.txtArtist));
    viewHolder.position = ((TextView)view.findViewById(R.id.txtPosition));
    viewHolder.duration = ((TextView)view.findViewById(R.id.txtTime));
    view.setTag(viewHolder);
    return view;
  }
}

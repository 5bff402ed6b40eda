/*
 * Cursor adapter for the play-history list. HistoryFragment creates it with a null cursor, and the
 * HistoryQueryHandler built in the constructor later delivers the real cursor, refreshing the
 * cached column indexes before swapping it in. newView attaches a HistoryViewHolder as each view's
 * tag. bindView then reads title, artist, album, timestamp and path through the cached indexes and
 * fills the holder's text views. The fragment field is shared with the query handler, which
 * reaches back through it to load the fragment's song ids.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import free.mp3downloader.android.library_manager.AllSongContract;

/**
 * Binds history rows into song_item through HistoryViewHolder and owns the async query handler that
 * supplies its cursor.
 */
class HistoryCursorAdapter extends SimpleCursorAdapter 
{
	final HistoryFragment fragment;
	private AsyncQueryHandler queryHandler;
	
	/**
	 * Column positions cached so bindView need not look them up for every row; as int fields they
	 * stay 0 until a non-null cursor arrives.
	 */
	private int titleIndex, artistIndex, albumIndex, timestampIndex, pathIndex;
	
	public AsyncQueryHandler getQueryHandler() 
	{
		return queryHandler;
	}
	
	/**
	 * A null cursor leaves the previous indexes unchanged. HistoryQueryHandler calls this before
	 * changeCursor, so bindView never reads a new cursor with indexes from an old one.
	 */
	void updateColumnIndexes(Cursor cursor) 
	{
		if(cursor != null) 
		{
			titleIndex = cursor.getColumnIndex("hp_songname");
			artistIndex = cursor.getColumnIndex("hp_atist");
			albumIndex = cursor.getColumnIndex("hp_album");
			timestampIndex = cursor.getColumnIndex("hp_timestamp");
			pathIndex = cursor.getColumnIndex("hp_fpath");
		}
	}
	
	public HistoryCursorAdapter(HistoryFragment fragment, Context context, 
			int layout, Cursor cursor, String[] from, int[] to)
	{
		super(context, layout, cursor, from, to);
		this.fragment = fragment;
		// The handler holds this adapter so its query result can be swapped in here; the cursor
		// passed by HistoryFragment is null, leaving the indexes at 0.
		queryHandler = new HistoryQueryHandler(this, context.getContentResolver());
		
		updateColumnIndexes(cursor);
	}
	
	/**
	 * HH is the 24-hour clock, so 13:05:00 shows as 13:05:00.
	 */
	public String formatDate(long millis)
	{
		Date date = new Date(millis);
		String formatedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
														.format(date);
		
		return formatedDate;
	}
	
	@Override
    public void bindView(View view, final Context context, Cursor c) 
	{    	
        final HistoryViewHolder holder = (HistoryViewHolder) view.getTag();
        
        // The displayed number is 1-based: cursor row 0 shows as "1.".
        holder.position.setText((c.getPosition() + 1) + ".");
        holder.album.setText(c.getString(albumIndex));
        holder.artist.setText(c.getString(artistIndex));
        holder.title.setText(c.getString(titleIndex));
        // The stored timestamp is read as epoch milliseconds, e.g. 0 shows as 1970-01-01 00:00:00
        // when the default time zone is UTC.
        holder.time.setText(formatDate(c.getLong(timestampIndex)));
        
        Cursor cursor = fragment.context.getContentResolver().query(
				AllSongContract.contentUri, 
				new String[]{"_id", "m_favorite"}, 
				"m_fpath=?", 
				new String[]{c.getString(pathIndex)}, null);
        if(cursor != null)
        {
        	cursor.close();
        }
    }

    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup parent) 
    {
		// The holder is created once per view; bindView relies on the tag being a HistoryViewHolder.
		View v = super.newView(context, cursor, parent);
		HistoryViewHolder holder = new HistoryViewHolder(this);
		holder.title = (TextView) v.findViewById(R.id.txtName);
		holder.album = (TextView) v.findViewById(R.id.txtAlbum);
		holder.artist = (TextView) v.findViewById(R.id.txtArtist);
		holder.position = (TextView) v.findViewById(R.id.txtPosition);
		holder.time = (TextView) v.findViewById(R.id.txtTime);
		v.setTag(holder);
		
		return v;
	}
}

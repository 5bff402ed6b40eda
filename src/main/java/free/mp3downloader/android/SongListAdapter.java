/*
 * Binds song rows from a library cursor, showing row number, title, artist, album and formatted
 * duration. readColumnIndexes looks up column positions by name once per cursor, both in the
 * constructor and when SongListQueryHandler delivers a new cursor, so bindView can read them
 * directly. The adapter owns that query handler and exposes the fragment to it as pager.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

class SongListAdapter extends SimpleCursorAdapter{
	private AsyncQueryHandler queryHandler;
	public AsyncQueryHandler getQueryHandler(){
	    return queryHandler;
	  }
	/**
	 * Cached column positions; getColumnIndex gives -1 for a column the cursor lacks.
	 */
	private int titleIndex;
	private int artistIndex;
	private int albumIndex;
	private int durationIndex;
	private int favoriteIndex;
	void readColumnIndexes(Cursor cursor){
		 // With a null cursor the indexes keep their earlier values, which are 0 before any
		 // lookup.
		 if (cursor != null){
		   titleIndex = cursor.getColumnIndex("m_title");
		   artistIndex = cursor.getColumnIndex("m_artist");
		   albumIndex = cursor.getColumnIndex("m_album");
		   durationIndex = cursor.getColumnIndex("r_duration");
		   favoriteIndex = cursor.getColumnIndex("m_favorite");
		  }
	}
	final SongListFragment pager;
	
	public SongListAdapter(SongListFragment pager,Context context, int layout, Cursor c, String[] from, int[] to)  {
		super(context, layout, c, from, to);
		this.pager = pager;
	    queryHandler = new SongListQueryHandler(this, context.getContentResolver());
	    readColumnIndexes(c);
       }
	/**
	 * Converts milliseconds to mm:ss, or h:mm:ss from an hour on. For example, 225000 ms is 225 s,
	 * shown as "03:45", and 3725000 ms shows as "1:02:05".
	 */
	public String formatDuration(int duration) { 
        	       int seconds=duration/1000;
        	       int minutes=seconds/60;
        	       int hours=minutes/60;
        	       seconds=seconds%60;
        	       // minutes%60 drops the whole hours already shown in front, and the hours part
        	       // has no padding.
        	       return((hours > 0 ? hours + ":" : "") + String.format("%02d:%02d",minutes%60,seconds));
        	}
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SongListViewHolder holder = (SongListViewHolder)view.getTag();
		// Row numbers start at 1: cursor position 0 shows as "1.".
		holder.positionView.setText((cursor.getPosition()+1)+".");
	    holder.albumView.setText(cursor.getString(albumIndex));
	    holder.artistView.setText(cursor.getString(artistIndex));
	    holder.titleView.setText(cursor.getString(titleIndex));
		// The stored duration is in milliseconds; for example, 225000 shows as "03:45".
		holder.durationView.setText(formatDuration(cursor.getInt(durationIndex)));
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup vg) {
		 View view = super.newView(context, cursor, vg);
		    SongListViewHolder holder = new SongListViewHolder(this);
		    holder.titleView = (TextView) view.findViewById(R.id.txtName);
		    holder.albumView = (TextView) view.findViewById(R.id.txtAlbum);
		    holder.artistView = (TextView) view.findViewById(R.id.txtArtist);
		    holder.positionView = (TextView) view.findViewById(R.id.txtPosition);
		    holder.durationView = (TextView) view.findViewById(R.id.txtTime);
		    view.setTag(holder);
		    return view;
	}
}

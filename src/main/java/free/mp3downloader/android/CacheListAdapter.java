/*
 * Binds cursor rows of song data into list rows that show a position, name, artist, album and an
 * mm:ss duration. Column indices are looked up once per cursor by loadColumnIndices and cached in
 * fields, and bindView then reads those fields. The constructor does this for the first cursor,
 * and CacheQueryHandler does it again before swapping in each new cursor. newView builds a
 * ViewHolder for each row view, so bindView can skip repeated findViewById lookups.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

class CacheListAdapter extends SimpleCursorAdapter {

	/**
	 * The four column indices are cached by loadColumnIndices. When the cursor passed in is null,
	 * they keep their previous values, which start at 0.
	 */
	private int durationColumn;
	private int artistColumn;
	private int nameColumn;
	private int albumColumn;
	
	private AsyncQueryHandler queryHandler;
	final DownloadedFragment owner;
	
	public AsyncQueryHandler getQueryHandler()
	{
		return queryHandler;
	}
	
	/**
	 * This must run before changeCursor hands a new cursor to bindView, or the cached indices may
	 * point at the wrong columns.
	 */
	void loadColumnIndices(Cursor curs)
	{
		if(curs != null)
		{
			nameColumn = curs.getColumnIndex("songname");
			artistColumn = curs.getColumnIndex("atist");
			albumColumn = curs.getColumnIndex("album");
			durationColumn = curs.getColumnIndex("d_duration");
		}
	}

	public CacheListAdapter(DownloadedFragment fragment, Context context, int layout, Cursor cursor, String[] from, int[] to) {
		super(context, layout, cursor, from, to);
		owner = fragment;
		this.queryHandler = new CacheQueryHandler(this, context.getContentResolver());
		loadColumnIndices(cursor);
	}
	
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder)view.getTag();
		TextView positionView = holder.positionView;
		// Positions are one-based, so cursor row 0 shows as "1.".
		StringBuilder positionText = new StringBuilder().append(1 + cursor.getPosition());
		String separator = ".";
		positionView.setText(positionText.append(separator).toString());
		int duration = cursor.getInt(durationColumn);
		holder.albumView.setText(cursor.getString(albumColumn));
		holder.artistView.setText(cursor.getString(artistColumn));
		holder.nameView.setText(cursor.getString(nameColumn));
		holder.timeView.setText(formatDuration(duration));
	}

	/**
	 * Only the minutes within the hour and the seconds are shown, and any sub-second remainder is
	 * truncated. For example, 3,725,000 ms is 3725 s, which is 62 min with 5 s left over, so
	 * minutes % 60 = 2 and the result is "02:05".
	 */
	public String formatDuration(int millis) {
		int totalSeconds = millis / 1000;
		int totalMinutes = totalSeconds / 60;
		int hours = totalMinutes / 60;
		int seconds = totalSeconds % 60;
		int minutes = totalMinutes % 60;
		Object[] args = new Object[2];
		Integer minuteValue = Integer.valueOf(minutes);
		args[0] = minuteValue;
		Integer secondValue = Integer.valueOf(seconds);
		args[1] = secondValue;
		return String.format("%02d:%02d", args);
	}

	public View newView(Context context, Cursor cursor,
			ViewGroup parent) {
		View view = super.newView(context, cursor,
				parent);
		int nameId = R.id.txtName;
		TextView nameView = (TextView) view.findViewById(nameId);
		int artistId = R.id.txtArtist;
		TextView artistView = (TextView) view.findViewById(artistId);
		int albumId = R.id.txtAlbum;
		TextView albumView = (TextView) view.findViewById(albumId);
		int positionId = R.id.txtPosition;
		TextView positionView = (TextView) view.findViewById(positionId);
		int timeId = R.id.txtTime;
		TextView timeView = (TextView) view.findViewById(timeId);
		// The holder is stored as the view's tag, and bindView casts the tag back. Every view that
		// reaches bindView must therefore have been built here.
		ViewHolder holder = new ViewHolder(this);
		holder.nameView = nameView;
		holder.albumView = albumView;
		holder.artistView = artistView;
		holder.positionView = positionView;
		holder.timeView = timeView;
		view.setTag(holder);
		return view;
	}

}

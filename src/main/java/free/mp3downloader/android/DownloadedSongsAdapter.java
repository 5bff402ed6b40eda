/*
 * Binds downloaded-song rows from a cursor to song_item views: newView builds a holder of text
 * views once per view, and bindView fills in the position, name, album, artist and formatted
 * duration. Column indexes are cached per cursor. collectSongIds copies each row's song id into
 * the fragment so that playback can index by list position. The adapter owns the async query
 * handler, and that handler's result later replaces the adapter's cursor.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

class DownloadedSongsAdapter extends SimpleCursorAdapter {

	final DownloadedSongsFragment fragment;

	/**
	 * Walks the cursor from its first row, so songIds[i] is the m_sid of row i; an empty cursor
	 * gives a zero-length array, and the cursor is left past its last row.
	 */
	void collectSongIds(Cursor cursor2) {
		fragment.songIds = new int[cursor2.getCount()];
		int i = 0;
		if (cursor2.moveToFirst()) {
			do {
				int songId = cursor2.getInt(cursor2.getColumnIndex("m_sid"));
				fragment.songIds[i] = songId;
				i++;
			} while (cursor2.moveToNext());
		}
	}
	
	@Override
	public void changeCursor(Cursor cursor) {
		// The superclass swaps in the new cursor and closes the old one.
		super.changeCursor(cursor);
	}
	
	/**
	 * Filled by cacheColumnIndexes; they stay 0 until a non-null cursor arrives.
	 */
	private int nameColumn, artistColumn, albumColumn, durationColumn, pathColumn;

	private AsyncQueryHandler queryHandler;

	public AsyncQueryHandler getQueryHandler() {
		return queryHandler;
	}
	
	public DownloadedSongsAdapter(DownloadedSongsFragment fragment, Context context, int layout, Cursor cursor, String[] from, int[] to) {
		super(context, layout, cursor, from, to);
		this.fragment = fragment;
		queryHandler = new DownloadedSongsQueryHandler(this, context.getContentResolver());
		cacheColumnIndexes(cursor);
	}
	
	final void cacheColumnIndexes(Cursor cursor){
		// A null cursor, as on first creation, leaves the cached indexes unchanged;
		// onQueryComplete calls this again with the real cursor.
		if (cursor != null) {
			nameColumn = cursor.getColumnIndex("songname");
			artistColumn = cursor.getColumnIndex("atist");
			albumColumn = cursor.getColumnIndex("album");
			durationColumn = cursor.getColumnIndex("d_duration");
			pathColumn = cursor.getColumnIndex("fpath");
		}
	}
	
	/**
	 * Converts milliseconds to "mm:ss", or "h:mm:ss" from an hour on: 3,725,000 ms is 3725 s,
	 * shown as "1:02:05".
	 */
	public String formatDuration(final int time) {
		int totalSeconds = time / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		// Below an hour no hour part is added: 65,000 ms is 65 s, shown as "01:05".
		return (hours > 0 ? hours + ":" : "") + String.format("%02d:%02d", minutes, seconds);
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		DownloadedSongViewHolder holder = (DownloadedSongViewHolder) view.getTag();
		// Shows a 1-based position, so row 0 reads "1.".
		holder.positionView.setText((cursor.getPosition() + 1) + ".");
		holder.nameView.setText(cursor.getString(nameColumn));
		holder.albumView.setText(cursor.getString(albumColumn));
		holder.durationView.setText(formatDuration(cursor.getInt(durationColumn)));
		holder.artistView.setText(cursor.getString(artistColumn));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = super.newView(context, cursor, parent);
		DownloadedSongViewHolder holder = new DownloadedSongViewHolder(this);
		holder.positionView = (TextView) view.findViewById(R.id.txtPosition);
		holder.nameView = ((TextView) view.findViewById(R.id.txtName));
		holder.albumView = ((TextView) view.findViewById(R.id.txtAlbum));
		holder.durationView = ((TextView) view.findViewById(R.id.txtTime));
		holder.artistView = ((TextView) view.findViewById(R.id.txtArtist));
		// bindView casts this tag back to a holder, so every row view it binds must come from
		// here.
		view.setTag(holder);
		return view;
	}

}

/*
 * Shows an album's songs as numbered rows with title, album, artist and a formatted duration.
 * Column indices are looked up by name once per cursor in cacheColumnIndices, which must run
 * before bindView sees a new cursor. The constructor does this for its cursor, and
 * AlbumSongsQueryHandler does it before changeCursor.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

class AlbumSongsAdapter extends SimpleCursorAdapter {

	private AsyncQueryHandler queryHandler;
	final AlbumSongsFragment owner;

	public AsyncQueryHandler getQueryHandler() {
		return queryHandler;
	}

	/**
	 * These stay 0 until a non-null cursor is cached. getColumnIndex gives -1 for a column the
	 * cursor lacks.
	 */
	private int titleColumn, artistColumn, albumColumn, durationColumn,
			favoriteColumn;

	void cacheColumnIndices(Cursor c) {
		// A null cursor leaves the indices as they were.
		if (c != null) {
			titleColumn = c.getColumnIndex("m_title");
			artistColumn = c.getColumnIndex("m_artist");
			albumColumn = c.getColumnIndex("m_album");
			durationColumn = c.getColumnIndex("r_duration");
			favoriteColumn = c.getColumnIndex("m_favorite");
		}
	}

	public AlbumSongsAdapter(AlbumSongsFragment owner, Context context,
			int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.owner = owner;
		queryHandler = new AlbumSongsQueryHandler(this, context.getContentResolver());
		// cache column indices
		cacheColumnIndices(c);
	}

	/**
	 * for time display
	 */
	public String formatDuration(final int duration) {
		// formats duration into a time string
		int dur = duration / 1000;
		// Integer division drops the sub-second part, so 1999 ms counts as 1 s.
		int hours = dur / 3600;
		// Takes milliseconds and returns "mm:ss", or "h:mm:ss" from an hour on. For example, 185000
		// ms is 185 s, which shows as "03:05", and 3900000 ms shows as "1:05:00".
		int minutes = (dur / 60) % 60;
		int seconds = dur % 60;
		return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
	}

	// bind data to row item
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final AlbumSongViewHolder holder = (AlbumSongViewHolder) view.getTag();
		// The cursor position is 0-based and is shown 1-based, so the first row reads "1.".
		holder.positionView.setText((cursor.getPosition() + 1) + ".");
		holder.albumView.setText(cursor.getString(albumColumn));
		holder.artistView.setText(cursor.getString(artistColumn));
		holder.titleView.setText(cursor.getString(titleColumn));
		// The duration column is read as whole milliseconds before formatting.
		holder.durationView
				.setText(formatDuration(cursor.getInt(durationColumn)));
	}

	// make the fields for the view once and cache them
	@Override
	public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
		View v = super.newView(ctx, cursor, parent);
		AlbumSongViewHolder holder = new AlbumSongViewHolder(this);
		holder.titleView = (TextView) v.findViewById(R.id.txtName);
		holder.albumView = (TextView) v.findViewById(R.id.txtAlbum);
		holder.artistView = (TextView) v.findViewById(R.id.txtArtist);
		holder.positionView = (TextView) v.findViewById(R.id.txtPosition);
		holder.durationView = (TextView) v.findViewById(R.id.txtTime);

		v.setTag(holder);
		return v;
	}
}

/*
 * Shows one row per album with its song count, filled from a cursor that arrives later through the
 * adapter's own AlbumQueryHandler. newView builds each row once and caches its two text views in
 * an AlbumViewHolder tag, and bindView fills them by column position.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

class AlbumListAdapter extends SimpleCursorAdapter {

	/**
	 * Created in the constructor and handed out so the owning fragment can start the query whose
	 * result this adapter then shows.
	 */
	private AsyncQueryHandler queryHandler;
	final AlbumListFragment fragment;

	public AsyncQueryHandler getQueryHandler() {
		return queryHandler;
	}

	public AlbumListAdapter(AlbumListFragment fragment, Context context, int layout,
			Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);

		this.fragment = fragment;
		// set up query queryHandler
		queryHandler = new AlbumQueryHandler(this, context.getContentResolver());
	}

	// bind data to row item
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final AlbumViewHolder holder = (AlbumViewHolder) view.getTag();
		// Columns are read by position: 1 is m_album and 2 is count(*), matching the projection
		// order in AlbumListFragment.queryAlbums, so reordering that projection breaks this.
		holder.songCountView.setText("" + cursor.getInt(2));
		holder.albumView.setText(cursor.getString(1));
	}

	// make the fields for the view once and cache them
	@Override
	public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
		View v = super.newView(ctx, cursor, parent);
		AlbumViewHolder holder = new AlbumViewHolder(this);
		// The album name goes into the view with id txtArtist, because the rows use the
		// n_list_item_artist layout.
		holder.albumView = (TextView) v.findViewById(R.id.txtArtist);
		holder.songCountView = (TextView) v.findViewById(R.id.txtSongCount);
		v.setTag(holder);
		return v;
	}
}

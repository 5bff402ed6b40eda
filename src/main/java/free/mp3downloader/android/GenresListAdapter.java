/*
 * Binds genre rows from a cursor whose column 1 holds the genre and column 2 the song count.
 * newView attaches a GenresViewHolder to each row view, so bindView skips findViewById. The
 * adapter owns the GenresQueryHandler that delivers new cursors to it.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

class GenresListAdapter extends SimpleCursorAdapter {
	final GenresFragment fragment;
	private AsyncQueryHandler queryHandler;
	
	public AsyncQueryHandler getQueryHandler() {
		return queryHandler;
	}
	
	public GenresListAdapter(GenresFragment fragment, Context context, int layout,
			Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.fragment = fragment;
		// Created in the constructor so the fragment can start a query through getQueryHandler
		// right after building the adapter.
		queryHandler = new GenresQueryHandler(this, context.getContentResolver());
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		GenresViewHolder holder = (GenresViewHolder) view.getTag();
		holder.countView.setText("" + cursor.getInt(2));
		String g = cursor.getString(1);
		// A null genre is shown as the text "null".
		holder.genreView.setText((g == null ? "null" : g));
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}
	
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = super.newView(context, cursor, parent);
		GenresViewHolder holder = new GenresViewHolder(this);
		holder.genreView = (TextView) view.findViewById(R.id.txtArtist);
		holder.countView = (TextView) view.findViewById(R.id.txtSongCount);
		view.setTag(holder);
		return view;
	}

}

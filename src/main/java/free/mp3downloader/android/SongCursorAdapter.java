package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Song rows of a list: number, title, artist, album and duration. Built with a fragment, its
 * query handler keeps the fragment's song ids in step with each new cursor.
 */
class SongCursorAdapter extends SimpleCursorAdapter {
	final ArtistSongsFragment fragment;
	private AsyncQueryHandler queryHandler;
	CursorResultHandler resultHandler;

	SongCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		this(null, context, layout, c, from, to);
	}

	SongCursorAdapter(ArtistSongsFragment fragment, Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.fragment = fragment;
		queryHandler = new AsyncQueryHandler(context.getContentResolver()) {
			@Override
			protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
				if (cursor != null) {
					SongCursorAdapter.this.fragment.cacheSongIds(cursor);
					changeCursor(cursor);
				}
			}
		};
	}

	public AsyncQueryHandler getQueryHandler() {
		return queryHandler;
	}

	/** Reads the cursor's rows again and shows them as a new query result. */
	void refresh(Cursor c) {
		c.requery();
		if (resultHandler != null) {
			resultHandler.show(c);
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int seconds = cursor.getInt(cursor.getColumnIndex("r_duration")) / 1000;
		((TextView) view.findViewById(R.id.txtPosition)).setText((cursor.getPosition() + 1) + ".");
		((TextView) view.findViewById(R.id.txtName)).setText(cursor.getString(cursor.getColumnIndex("m_title")));
		((TextView) view.findViewById(R.id.txtArtist)).setText(cursor.getString(cursor.getColumnIndex("m_artist")));
		((TextView) view.findViewById(R.id.txtAlbum)).setText(cursor.getString(cursor.getColumnIndex("m_album")));
		((TextView) view.findViewById(R.id.txtTime)).setText((seconds >= 3600 ? seconds / 3600 + ":" : "") + String.format("%02d:%02d", seconds / 60 % 60, seconds % 60));
	}
}

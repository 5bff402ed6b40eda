/*
 * Builds the list in onActivityCreated, once the activity exists. The adapter starts with no
 * cursor, and an anonymous AsyncQueryHandler swaps in the artist query's result, ordered by _id
 * descending. The cursor the adapter holds at the end is closed in onDestroy. A tap reads the
 * artist name from the tapped row and passes it to ArtistListPager_1 as "_artists".
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.app.SherlockListFragment;

import free.mp3downloader.android.library_manager.AllSongContract;

/**
 * The artists of the library with their song counts; a tap opens the artist's songs.
 */
public class ArtistListFragment extends SherlockListFragment implements
		AdapterView.OnItemClickListener {
	public static ArtistListFragment newInstance() {
		return new ArtistListFragment();
	}

	private Context context;
	private SimpleCursorAdapter artistAdapter = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		setEmptyText("No artist classification");
		getListView().setOnItemClickListener(this);
		getListView().setCacheColorHint(Color.TRANSPARENT);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The adapter maps by column name, so "count(*)" must match the projection string exactly,
		// and the projection must include "_id", which a cursor adapter requires.
		artistAdapter = new SimpleCursorAdapter(context, R.layout.n_list_item_artist, null,
				new String[] { "m_artist", "count(*)" }, new int[] { R.id.txtArtist, R.id.txtSongCount });
		setListAdapter(artistAdapter);
		new AsyncQueryHandler(context.getContentResolver()) {
			@Override
			protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
				// A null result keeps the adapter without a cursor, so the empty text stays shown.
				if (cursor != null) {
					artistAdapter.changeCursor(cursor);
				}
			}
		}.startQuery(0, null, AllSongContract.artistUri, new String[] { "_id", "m_artist", "count(*)" },
				null, null, "_id desc");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter is null if onActivityCreated never ran, and its cursor is null until the
		// query returns.
		if (artistAdapter != null && artistAdapter.getCursor() != null) {
			artistAdapter.getCursor().close();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// getItem gives the adapter's cursor, moved to the tapped row.
		Cursor c = (Cursor) artistAdapter.getItem(position);
		Intent intent = new Intent(getActivity(), ArtistListPager_1.class);
		intent.putExtra("_artists", c.getString(c.getColumnIndex("m_artist")));
		startActivity(intent);
	}
}

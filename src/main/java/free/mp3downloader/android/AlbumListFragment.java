/*
 * Lists albums with their song counts and opens a per-album screen on tap. onCreate keeps the
 * activity as context. onActivityCreated builds the adapter with no cursor and starts an async
 * query, and the adapter's handler swaps the result in when it returns. A tap reads the album name
 * from the tapped row and sends it to AlbumsListPager_1 as the "_albums" extra, and onDestroy
 * closes whatever cursor the adapter holds.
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

import com.actionbarsherlock.app.SherlockListFragment;

import free.mp3downloader.android.library_manager.AllSongContract;

public class AlbumListFragment extends SherlockListFragment implements
		AdapterView.OnItemClickListener {
	public static AlbumListFragment newInstance() {
		AlbumListFragment f = new AlbumListFragment();
		return f;
	}

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText("No album classification");
		getListView().setOnItemClickListener(this);
		getListView().setCacheColorHint(Color.TRANSPARENT);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// The empty from and to arrays mean SimpleCursorAdapter maps no columns itself, so rows
		// are filled only by AlbumListAdapter.bindView.
		albumAdapter = new AlbumListAdapter(this, context,
				R.layout.n_list_item_artist, null, new String[] {},
				new int[] {});
		setListAdapter(albumAdapter);
		queryAlbums(albumAdapter.getQueryHandler());
	}

	// start the async query for albums and their song counts
	private void queryAlbums(AsyncQueryHandler handler) {
		if (handler != null) {
			// The projection order fixes indices 1 and 2, which AlbumListAdapter.bindView reads.
			// The token 0 and null cookie are ignored by AlbumQueryHandler.
			handler.startQuery(0, null, AllSongContract.albumUri, new String[] {
					"_id", "m_album", "count(*)" }, null, null,
					"_id desc");
		}
	}

	/**
	 * The cursor adapter used in the list
	 */
	private AlbumListAdapter albumAdapter = null;

	/**
	 * {@InheritDoc}.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cursor is still null if the query has not returned yet or returned null.
		if (albumAdapter != null && albumAdapter.getCursor() != null) {
			albumAdapter.getCursor().close();
		}
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		if (albumAdapter != null) {

			try {
				// getItem moves the adapter's cursor to this position and returns that same
				// cursor.
				Cursor c = (Cursor) albumAdapter.getItem(position);
				Intent intent = new Intent(getActivity(), AlbumsListPager_1.class);
				intent.putExtra("_albums", c.getString(c.getColumnIndex("m_album")));
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Shows one row per genre with its song count and opens GenresListPager_1 for the tapped genre.
 * onActivityCreated attaches an empty GenresListAdapter, then starts an asynchronous query whose
 * result GenresQueryHandler swaps into the adapter. The projection places the genre in column 1
 * and the count in column 2, and both the adapter and the click handler read those positions.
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

public class GenresFragment extends SherlockListFragment 
									implements AdapterView.OnItemClickListener {
	private GenresListAdapter adapter;
	private Context context;

	public static GenresFragment newInstance() {
		GenresFragment fragment = new GenresFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText("No genres classification");
		getListView().setOnItemClickListener(this);
		getListView().setCacheColorHint(Color.TRANSPARENT);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new GenresListAdapter(this, context, R.layout.n_list_item_artist,
				null, new String[] {}, new int[] {});
		setListAdapter(adapter); 
		queryGenres(adapter.getQueryHandler());
	}
	
	private void queryGenres(AsyncQueryHandler queryHandler) {
		if (queryHandler != null) {
			// The projection order fixes the indexes (0 _id, 1 m_genres, 2 count(*)); changing it
			// breaks bindView and onItemClick.
			queryHandler.startQuery(0, null, AllSongContract.genreUri, 
					new String[]{"_id", "m_genres","count(*)"},
					null, null,"_id desc");
		}
	}
	
	@Override
    public void onDestroy(){
     super.onDestroy();
     if(adapter!=null&&adapter.getCursor()!=null){
    	 adapter.getCursor().close();
     }
    }
	

	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		if (adapter != null) {
			// getItem returns the adapter's cursor moved to the tapped row.
			Cursor c = (Cursor) adapter.getItem(position);
			Intent intent = new Intent(getActivity(), GenresListPager_1.class);
			// A null genre is passed on as the text "NULL", which SongListFragment queries as null.
			String genres = c.getString(1);
			intent.putExtra("_genres", (genres == null ? "NULL" : genres));			
			startActivity(intent);
		}
	}
	
}

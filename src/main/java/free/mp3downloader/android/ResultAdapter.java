/*
 * Supplies the rows of the search result list from a list of SongInfo items, inflating search_item
 * and caching its text views in a ResultAdapterHolder stored in each row's tag. addResult appends
 * a song and refreshes the view, and getCount, getItem and getView all read that same items list.
 * Besides the rows, it holds paging state that the load-more listeners read and update: the latest
 * SearchResult, the per-engine results and the page number.
 */
package free.mp3downloader.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import free.mp3downloader.android.source.SearchResult;
import free.mp3downloader.android.source.SongInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * Search result element adapter class.
 */
public class ResultAdapter extends BaseAdapter
{
	List<SongInfo> items = new LinkedList<SongInfo>();
	/**
	 * The result whose nextPageUrl the next button follows in the single-task paths.
	 */
	SearchResult currentResult = new SearchResult();
	/**
	 * Per-engine results for the concurrent method; each entry with a next page gets its own task.
	 */
	List<SearchResult> allResults = new LinkedList<SearchResult>();
	
	/**
	 * Starts at 1 and is raised by one on each next-page tap.
	 */
	int pageNumber = 1;
	
	@Override
	public Object getItem(int position) {
		return getResultAt(position);
	}

	SearchresultActivity activity;

	public ResultAdapter(SearchresultActivity act)
	{
		activity = act;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}



	/**
	 * Get the index-th search result, or null for an invalid index.
	 */
	public SongInfo getResultAt(int index)
	{
		SongInfo ret = null;

		try
		{
			// An index outside 0..size-1 throws, and the catch turns that into null, so getView
			// leaves the row's text untouched.
			ret = items.get(index);

		}
		catch (Exception e)
		{
			// Not valid index
			ret = null;
		}

		return ret;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the search result list element UI.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultAdapterHolder holder = null;
		SongInfo result = null;

		// A recycled convertView already carries its holder in the tag, so inflation and the
		// findViewById lookups happen only for new rows.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.search_item, parent, false);

			holder = new ResultAdapterHolder();
			holder.rowNoView = (TextView)convertView.findViewById(R.id.RowNo);
			holder.songView = (TextView)convertView.findViewById(R.id.Song);
			holder.artistView = (TextView)convertView.findViewById(R.id.Artist);
			holder.albumView = (TextView)convertView.findViewById(R.id.Album);
			holder.sizeView = (TextView)convertView.findViewById(R.id.Size);

			convertView.setTag(holder);
		}
		else {
			holder = (ResultAdapterHolder)convertView.getTag();
		}

		result = getResultAt(position);

		if (result != null) {
			// Row numbers are 1-based: position 0 shows "1.".
			holder.rowNoView.setText((position + 1) + "." );
			holder.songView.setText(result.title);
			holder.sizeView.setText(result.size);
			// Artist and album must be non-null; an empty string falls back to the localized
			// unknown label.
			holder.artistView.setText(
					result.artist.length() > 0
					? result.artist : activity.getResources().getString(R.string.UNKNOWN_ARTIST));
			holder.albumView.setText(
					result.album.length() > 0 
					? result.album : activity.getResources().getString(R.string.UNKNOWN_ALBUM));
		}

		return convertView;
	}

	/**
	 * Add new result element.
	 */
	public void addResult(SongInfo song){
		items.add(song);
		// Each add triggers its own refresh, so n songs added one by one redraw the list n times.
		notifyDataSetChanged();
	}
}

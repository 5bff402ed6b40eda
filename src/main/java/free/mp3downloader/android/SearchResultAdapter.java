/*
 * List adapter that renders items, a list of SongInfo, into rows built from the search_item
 * layout. addItem appends an item and refreshes the list. Other classes read and write the
 * package-visible fields directly: current and results hold search pages whose next-page links
 * drive paging, and selectedPage counts pages from 1.
 */
package free.mp3downloader.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import free.mp3downloader.android.search.DebugLog;
import free.mp3downloader.android.source.SearchResult;
import free.mp3downloader.android.source.SongInfo;

public class SearchResultAdapter extends BaseAdapter {

    final Search_Actvity activity;

	List items;
	Context context;
	SearchResult current;
	
	List results;
	
	int selectedPage = 1;

	public SearchResultAdapter(Search_Actvity actvity, Context f) {
        
        this.activity = actvity;
		items = new LinkedList();
		current = new SearchResult();
		results = new LinkedList();
		
		this.context = f;
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getSearchItem(position);
	}

	public SongInfo getSearchItem(int position) {

		// Any failure, such as an index past the end or an element that isn't a SongInfo, returns
		// null instead of throwing; getView then leaves that row's text untouched.
		try {
			return (SongInfo) items.get(position);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ResultViewHolder holder = null;

		// A row is inflated and its views cached in a holder only when there is no view to reuse;
		// a recycled row already carries its holder as its tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_item, parent, false);
			holder = new ResultViewHolder(this);

			holder.rowNumber = (TextView) convertView.findViewById(R.id.RowNo);
			holder.song = (TextView) convertView.findViewById(R.id.Song);
			holder.artist = (TextView) convertView.findViewById(R.id.Artist);
			holder.album = (TextView) convertView.findViewById(R.id.Album);
			holder.size = (TextView) convertView.findViewById(R.id.Size);

			convertView.setTag(holder);
		}

		holder = (ResultViewHolder) convertView.getTag();

		SongInfo entry = getSearchItem(position);

		if (entry != null) {
			// Row numbers start at 1: position 0 shows "1.".
			holder.rowNumber.setText((position + 1) + ".");

			holder.song.setText(entry.title);

			holder.size.setText(entry.size);

			 // An empty artist or album is replaced by the unknown-artist or unknown-album string
			 // resource.
			 holder.artist
	                    .setText(entry.artist.length() > 0 ? entry.artist
	                        : context.getResources().getString(R.string.UNKNOWN_ARTIST));

	                holder.album
	                    .setText(entry.album.length() > 0 ? entry.album
	                        : context.getResources().getString(R.string.UNKNOWN_ALBUM));
		}
		

		return convertView;
	}

	public void addItem(SongInfo searchResult) {

		DebugLog.log("AAA", "sr");
		items.add(searchResult);
		notifyDataSetChanged();
	}
	
	
}

/*
 * List adapter for found songs. getView inflates a search_item row only when no recycled view is
 * passed, and keeps a SearchItemHolder in the row's tag so later binds skip the view lookups.
 * addSong appends and notifies the list, so the row count always follows songs.size().
 */
package free.mp3downloader.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import free.mp3downloader.android.search.DebugLog;
import free.mp3downloader.android.source.SearchResult;
import free.mp3downloader.android.source.SongInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * Adapter over the found songs. It also holds the query, the pending pages and the page number
 * that the click listeners use.
 */
public class FragmentResultAdapter extends BaseAdapter {

    Context context;
    /**
     * Holds SongInfo items in arrival order, and the row numbers shown follow these indexes.
     */
    List songs = new LinkedList();
    /**
     * Its nextPageUrl decides whether another page can be requested; the page listeners stop when
     * it is null.
     */
    SearchResult query = new SearchResult();
    /**
     * SearchResult entries that still have a further page; the load-more listener starts one task
     * per entry and then clears the list.
     */
    List pendingPages = new LinkedList();
    /**
     * Starts at 1 and is incremented by the page listeners before each next-page request.
     */
    int pageNumber = 1;
    
    public FragmentResultAdapter(Context context) {
        this.context = context;
    }
    
    public Object getItem(int position) {
        return getSongAt(position);
    }
    
    @Override
    public int getCount() {
        return songs.size();
    }

    public SongInfo getSongAt(int index) {
        SongInfo song = null;
        
        // Returns null instead of throwing when the index is out of range or the item is not a
        // SongInfo, since any exception is swallowed.
        try {
            song = (SongInfo) songs.get(index);
        } catch (Exception e) {
            // IndexOutOfBound
        }
        
        return song;
    }
    
    @Override
    public long getItemId(int index) {
        return index;
    }
    
    @Override
    public View getView(int index, View view, ViewGroup parent) {
        
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
            
            SearchItemHolder viewHolder = new SearchItemHolder();
            viewHolder.rowNo = (TextView) view.findViewById(R.id.RowNo);
            viewHolder.title = (TextView) view.findViewById(R.id.Song);
            viewHolder.artist = (TextView) view.findViewById(R.id.Artist);
            viewHolder.album = (TextView) view.findViewById(R.id.Album);
            viewHolder.size = (TextView) view.findViewById(R.id.Size);
            view.setTag(viewHolder);
        }
        
        SearchItemHolder holder = (SearchItemHolder) view.getTag();
        SongInfo song = getSongAt(index);
        
        // A null song leaves the row's earlier texts in place.
        if (song != null) {
            // Row numbers are one-based, so index 0 shows "1.".
            holder.rowNo.setText(index + 1 + ".");
            holder.title.setText(song.title);
            holder.size.setText(song.size);
            // Empty artist or album strings fall back to the localized unknown-artist and
            // unknown-album texts.
            holder.artist.setText(song.artist.length() > 0 ? song.artist : context.getResources().getString(R.string.UNKNOWN_ARTIST));
            holder.album.setText(song.album.length() > 0 ? song.album : context.getResources().getString(R.string.UNKNOWN_ALBUM));
        }
        return view;
    }
    
    public void addSong(SongInfo song) {
        
        DebugLog.log("AAA", "sr");
        songs.add(song);
        notifyDataSetChanged();
    }
}

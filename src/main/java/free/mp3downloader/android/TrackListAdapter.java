package free.mp3downloader.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the top-tracks ListView. addTrack appends a track and notifies the list. getView
 * fills each row with a one-based rank, the title and the artist, and hides the row's image. Rows
 * are inflated without a parent and reused when the list passes a convert view.
 */
class TrackListAdapter extends BaseAdapter {

    final TopTracksFragment owner;
    private ArrayList tracks = new ArrayList();
    private LayoutInflater inflater;
    
    @Override
    public Object getItem(int i) {
        return getTrack(i);
    }

    public TrackListAdapter(TopTracksFragment owner, Context context) {
        this.owner = owner;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    public Track getTrack(int index) {
        // An index out of range throws here rather than returning null; TrackClickListener catches
        // it.
        return (Track) tracks.get(index);
    }
    
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // With a null parent, the root layout parameters of the item layout are not applied.
            convertView = inflater.inflate(R.layout.toptracks_item, null);
        }

        Track data = (Track) tracks.get(i);
        // Views are looked up on every call because no holder is cached, and the image is hidden
        // on every bind.
        convertView.findViewById(R.id.Image).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.Rank)).setText((i + 1) + ". ");
        ((TextView) convertView.findViewById(R.id.Title)).setText(data.title);
        ((TextView) convertView.findViewById(R.id.Artist)).setText(data.artist);

        return convertView;
    }

    public void addTrack(Track track) {
        tracks.add(track);
        notifyDataSetChanged();
    }
}

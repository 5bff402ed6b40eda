/*
 * Item click handler for the top-tracks list that starts SearchresultActivity with the tapped
 * track's title and the "sougou" engine.
 */
package free.mp3downloader.android;

import android.view.View;
import android.widget.AdapterView;

class TrackClickListener implements AdapterView.OnItemClickListener {

    final TopTracksFragment fragment;
    
    TrackClickListener(TopTracksFragment fragment) {
        this.fragment = fragment;
    }

    //trigger new search with current song
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            Track s = fragment.adapter.getTrack(position);
            // A track with a null or empty title starts no search. An index error or other failure
            // is only printed.
            if (s.title != null && s.title.length() > 0) {
                SearchresultActivity.start(fragment.activity, s.title, "sougou");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

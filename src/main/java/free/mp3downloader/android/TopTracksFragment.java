/*
 * Fragment that loads a track list from the url passed to newInstance and shows it in a ListView.
 * onActivityCreated attaches a TrackListAdapter and a TrackClickListener, then starts a
 * TrackListTask with mode "2" and the url. Each found song arrives through onSongFound, which
 * hides the center progress text and appends a Track to the adapter. onDestroy cancels the task if
 * it has not finished.
 */
package free.mp3downloader.android;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;

import free.mp3downloader.android.search.SearchListener;
import free.mp3downloader.android.search.TrackInfo;
import free.mp3downloader.android.search.TrackListTask;

import java.util.ArrayList;

/**
 * Shows the list of tracks loaded from the url passed as argument.
 *
 */
public class TopTracksFragment extends SherlockFragment implements SearchListener {

    ListView list;
    TrackListAdapter adapter;
    FragmentActivity activity;
    private View rootView;
    ArrayList tracks = new ArrayList();
    int page = 0;
    TrackListTask loadTask = null;
    
    /**
     * @param url Url the list of tracks is loaded from
     * @return New fragment instance
     */
    static TopTracksFragment newInstance(String url) {

        TopTracksFragment f = new TopTracksFragment();

        Bundle args = new Bundle();
        // The url is stored under key "u", which onActivityCreated reads back.
        args.putString("u", url);
        f.setArguments(args);

        return f;
    }
        
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept for TrackClickListener, which starts the next search from it.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.popular, container, false);
        list = (ListView) rootView.findViewById(R.id.popular);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new TrackListAdapter(this, activity);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new TrackClickListener(this));

        // The task starts after the adapter is set, because onSongFound drops results while the
        // adapter is null.
        loadTask = new TrackListTask(this);
        loadTask.execute(new String[]{"2", getArguments().getString("u")});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Only a task that has not finished is cancelled, and cancel(true) may interrupt its
        // background thread.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onSearchStart() {
    }

    @Override
    public void onSongFound(TrackInfo song) {

        View progressBar = rootView.findViewById(R.id.center_text);
        //If first result found, remove progress view.
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }

        if (adapter != null) {
            // Only the title and artist are copied from the TrackInfo into the Track.
            Track s = new Track(this);
            s.title = song.title;
            s.artist = song.artist;
            adapter.addTrack(s);
        }
    }

    @Override
    public void onSearchFinished(boolean result) {
    }
}

/*
 * Shows the songs of one tag page. launch passes the page url as the "url" extra, and onCreate
 * starts a SearchTask with that url, this activity being the listener. Each onSongFound callback
 * appends to songs and to the adapter at the same index. A row tap uses that index to fetch the
 * title for a new search.
 */
package free.mp3downloader.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;

import free.mp3downloader.android.search.SearchListener;
import free.mp3downloader.android.search.SearchTask;
import free.mp3downloader.android.search.TrackInfo;

import java.util.ArrayList;

/**
 * A Sogou tag's songs, read from its tag.so page by SearchTask. A tap searches Sogou for the song
 * in SearchresultActivity0.
 */
public class SgTaglist extends SherlockActivity implements SearchListener, AdapterView.OnItemClickListener {

	/**
	 * songs and adapter must grow in step, because onItemClick maps a row position straight into
	 * songs.
	 */
	ArrayList<TrackInfo> songs = new ArrayList<TrackInfo>();
	ArrayAdapter<String> adapter;

	public static void launch(Context context, String url) {
		Intent intent = new Intent(context, SgTaglist.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popular);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.popular);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		new SearchTask(this).execute(new String[] { "2", getIntent().getStringExtra("url") });
	}

	@Override
	public void onSearchStart() {
	}

	@Override
	public void onSongFound(TrackInfo song) {
		songs.add(song);
		adapter.add(song.title + " - " + song.artist);
	}

	@Override
	public void onSearchFinished(boolean hasNoSong) {
		// The placeholder text is hidden whether or not any song was found.
		findViewById(R.id.center_text).setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, SearchresultActivity0.class);
		// Only the title goes out as keywords, and the artist is dropped. The engine is fixed to
		// "sougou".
		intent.putExtra("keywords", songs.get(position).title);
		intent.putExtra("engine", "sougou");
		startActivity(intent);
	}
}

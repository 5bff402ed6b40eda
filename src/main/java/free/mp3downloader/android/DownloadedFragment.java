/*
 * Lists downloaded cache entries and lets the user import one into the song library or delete it.
 * onActivityCreated attaches a CacheListAdapter with no cursor and starts an asynchronous query on
 * the cache table. Tapping a row opens a menu whose listeners call back into importFile or
 * deleteCacheRow, which is why those methods are package-visible. The context field, set in
 * onCreate, is shared with those listeners.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.huz.alert.AlertBuilder;

import java.io.File;

import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.CacheContract;
import free.mp3downloader.android.library_manager.DownloadedContract;
import free.mp3downloader.android.search.AndroidVersion;
import free.mp3downloader.android.search.DebugLog;

public class DownloadedFragment extends SherlockListFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Set from the activity in onCreate; the menu listeners read it to reach the content resolver.
	 */
	Context context;
	private CacheListAdapter adapter = null;
	/**
	 * Never assigned after its declaration, so the adapter is built with a null cursor.
	 */
	private Cursor cursor = null;


	public static Fragment newInstance() {
		DownloadedFragment instance = new DownloadedFragment();
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText("No Downloaded Music");
		getListView().setOnItemClickListener(this);
		getListView().setCacheColorHint(Color.TRANSPARENT);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new CacheListAdapter(this,context, R.layout.song_item,cursor,
				new String[] {}, new int[] {});
		setListAdapter(adapter);
		// Runs after setListAdapter because the query handler comes from the adapter; with a null
		// handler nothing is loaded.
		queryCache(adapter.getQueryHandler());
	}


	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {

		// The adapter returns its cursor moved to the tapped row; that same cursor goes to
		// importFile, which reads this row's columns.
		Cursor cCursor = (Cursor) adapter.getItem(position);
		final 	String fileName = cCursor.getString(cCursor.getColumnIndex("fpath"));
		String songName = cCursor.getString(cCursor.getColumnIndex("songname"));
		File file = new File(fileName);
		// A missing file gets a menu with only delete, which drops its cache row.
		if (file.exists() && file.length() >= 0) {
			new AlertBuilder(context)
					.setTitle(songName)
					.setItems(R.array.SONGS_MENU_CACHE,new CacheMenuClick(this,fileName,cCursor)).create().show();
		} else {
			new AlertBuilder(context).setTitle(songName)
					.setItems(new String[] { "delete" }, new DeleteCacheClick(this,fileName)).create().show();
		}
	}

	/**
	 * Turns a cached .dat download into a library song. It deletes the cache row, renames the file
	 * to .mp3, inserts an AllSongContract row carrying the genre read from the file, and, if that
	 * insert yields an id, records the song in DownloadedContract. The cursor must be on the cache
	 * row for oldPath. For example, /x/song.dat becomes /x/song.mp3; replace changes every ".dat"
	 * in the path, not only the extension.
	 */
	final void importFile(String oldPath, Cursor cursor) {
		ContentValues values = null;
		String mp3Path = oldPath.replace(".dat", ".mp3");
		DebugLog.log("AAA", "mCachePager renamefile :" + mp3Path);
		// The cache row is removed before the existence check, so a missing file still loses its
		// row and nothing is imported.
		deleteCacheRow(oldPath);
		File file = new File(oldPath);
		if (file.exists()) {
			file.renameTo(new File(mp3Path));
			String genre = AndroidVersion.readGenre(new File(mp3Path));
			values = new ContentValues();
			values.put("m_title",
					cursor.getString(cursor.getColumnIndex("songname")));

			values.put("m_album",
					cursor.getString(cursor.getColumnIndex("album")));

			values.put("m_artist",
					cursor.getString(cursor.getColumnIndex("atist")));

			values.put("m_genres", genre);

			values.put("m_fpath", mp3Path);

			// Copies the cache column d_duration into the library column r_duration.
			values.put("r_duration", cursor.getInt(cursor.getColumnIndex("d_duration")));

			Uri uri = context
					.getContentResolver()
					.insert(AllSongContract.contentUri,
							values);
			// Stays -1 when insert returns null, because uri.toString() then throws, or when
			// parseId fails; either case leads to the toast below.
			long sid = -1;
			try {
				DebugLog.log("BBB", "uri---" + uri.toString());
				sid = ContentUris.parseId(uri);
				DebugLog.log("BBB", "urid---" + sid);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The second row links the download to the new library id through m_sid.
			if (sid != -1) {
				String songname = cursor.getString(cursor.getColumnIndex("songname"));
				String album = cursor.getString(cursor.getColumnIndex("album"));
				String atist = cursor.getString(cursor.getColumnIndex("atist"));
				int duration = cursor.getInt(cursor.getColumnIndex("d_duration"));
				values = new ContentValues();
				values.put("songname", songname);
				values.put("atist", atist);
				values.put("album", album);
				values.put("fpath", mp3Path);
				values.put("m_sid", sid);
				values.put("d_duration", duration);
				try {
					context
							.getContentResolver()
							.insert(DownloadedContract.contentUri,
									values);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context,
						"insert database  failed",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	 /**
	  * Deletes every cache row whose fpath equals the trimmed path; a null path does nothing.
	  */
	 void deleteCacheRow(String filePath) {
	    	if(filePath!=null){
	    		context.getContentResolver().delete(
    		  			CacheContract.contentUri,
    		  			"fpath=?",
    		  			new String[]{filePath.trim()});			
	    	}
		
	 }
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null && adapter.getCursor() != null) {
			adapter.getCursor().close();
		}
	}
	/**
	 * Uses token 0 and no cookie, and asks for all columns of every cache row, highest _id first.
	 */
	private void queryCache(AsyncQueryHandler queryHandler) {
		if (queryHandler != null) {
			queryHandler.startQuery(0, null, CacheContract.contentUri,
							null, null, null, "_id desc");
		}
	}
}

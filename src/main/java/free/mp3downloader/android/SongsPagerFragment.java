/*
 * Lists every song in the library from AllSongContract, loaded asynchronously through the
 * adapter's query handler with the newest _id first. CursorRefreshReceiver reacts to the app's own
 * "scan_prepare_or_complete" and "download_complete" broadcasts, and updateCursor rebuilds
 * playlist, the array of song ids in cursor order. shareFile and deleteSong are package-level
 * helpers that act on one file; deleteSong keeps the three library tables and playlist in step.
 * The streaming service is unbound on every stop.
 */
package free.mp3downloader.android;

import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;

import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.CustomListStore;
import free.mp3downloader.android.library_manager.DownloadedContract;
import free.mp3downloader.android.library_manager.HistoryContract;
import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.source.MusicUtils;

import java.io.File;
import java.util.HashMap;

public class SongsPagerFragment extends SherlockListFragment{

	/**
	 * Song _id values in list order, rebuilt by updateCursor and shrunk by deleteSong.
	 */
	int [] playlist;
	Context context;
	/**
	 * Read by deleteSong when the file exists, so it must be assigned before such a delete.
	 */
	CheckBox deleteFileCheck;
	private ListView listView;
	CustomListStore libraryManager;
	SongsAdapter songsAdapter = null;
	private Cursor cursor = null;
	HashMap playParams = null;
	
	/**
	 * Listens for the app's own "scan_prepare_or_complete" and "download_complete" broadcasts. It
	 * is registered in onActivityCreated and unregistered in onDestroy.
	 */
	BroadcastReceiver scanReceiver = new CursorRefreshReceiver(
			this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		listView = getListView();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("scan_prepare_or_complete");
		iFilter.addAction("download_complete");
		// Registered on the activity context; onDestroy unregisters on the same context.
		context.registerReceiver(scanReceiver, iFilter);
		this.libraryManager = new CustomListStore(context);
		
		this.listView.setItemsCanFocus(false);
		// Multiple choice lets several rows be checked at once.
		this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		this.listView.setSelector(R.drawable.list_selector_holo_dark);
		this.listView.setCacheColorHint(Color.TRANSPARENT);
		this.listView
				.setOnItemClickListener(new SongsItemClickListener(this));

		// The adapter starts with a null cursor and empty column mappings; the query below
		// supplies the data.
		this.songsAdapter = new SongsAdapter(this, context,
				R.layout.song_item,
				this.cursor, new String[] {}, new int[] {});
		this.listView.setAdapter(this.songsAdapter);
		this.queryLibrary(this.songsAdapter.getQueryHandler());
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}

	private void queryLibrary(AsyncQueryHandler queryHandler) {
		if(queryHandler != null){
			// Token 0 with no projection or selection returns all rows, newest _id first.
			queryHandler.startQuery(0, null, AllSongContract.contentUri, null,
					null, null, "_id desc");
		}
	}

	@Override
	public void onStop() {
		StreamingServiceManager.unbind(context);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(scanReceiver);
		if(this.songsAdapter != null && this.songsAdapter.getCursor() != null){
			this.songsAdapter.getCursor().close();
		} 
	}
	
	public void updateCursor(Cursor cursor){
		// The array is sized to the row count; rows with ids 9, 7 and 4 give [9, 7, 4], and an
		// empty cursor gives a zero-length array.
		playlist = new int[cursor.getCount()];
		int cursorPosition = 0;
		if(cursor.moveToFirst()){
			do{
				int itemId = cursor.getInt(cursor.getColumnIndex("_id"));
				playlist[cursorPosition] = itemId;
				cursorPosition += 1;
			} while(cursor.moveToNext());
		}
	}
	
	/**
	 * Sends the file as an audio stream with a subject and a message naming the file and a store
	 * link built from the package name.
	 */
	void shareFile(File file) {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("audio/*");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"A great Music download tool");
		// A failure while adding the extras is only printed, and the chooser still opens.
		try {
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			shareIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"Hi, sweetie, I am enjoying a wonderful song \""
									+ file.getName()
									+ "\" from MP3 Music Download, "
									+ "an excellent tool worth a shot! "
									+ "You won't be disappointed after using it! Download Mp3 Music download "
									+ "and Search " + "\"" + file.getName()
									+ "\" in search former and download it totally free. Mp3 Music download Link: https://market.android.com/details?id="
									+ this.context.getPackageName()
									);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			startActivity(Intent.createChooser(shareIntent, "Share via"));
		} catch (ActivityNotFoundException ex) {
			// Without an app that can receive the share, a short toast appears instead.
			Toast.makeText(this.context, "Unable to share", Toast.LENGTH_SHORT).show();
		}
		return;
	}

	/**
	 * Removes the path from all three library tables and drops cursorPosition from playlist. The
	 * file itself is deleted only when deleteFileCheck is checked. file must be non-null, since
	 * its path is read first, and any exception is swallowed.
	 */
	final void deleteSong(File file, int cursorPosition) {
		try {
			String fs = file.getAbsolutePath();
			
			this.context.getContentResolver().delete(AllSongContract.contentUri,
					"m_fpath=?", new String[] { fs });
			this.context.getContentResolver().delete(DownloadedContract.contentUri,
					"fpath=?", new String[] { fs });
			this.context.getContentResolver().delete(HistoryContract.contentUri,
					"hp_fpath=?", new String[] { fs });
			
			// Removal is by position, so cursorPosition must match the current playlist order.
			this.playlist = MusicUtils.removeElement(this.playlist, cursorPosition);
			if (file != null && file.exists()) {
				if (this.deleteFileCheck.isChecked()) {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

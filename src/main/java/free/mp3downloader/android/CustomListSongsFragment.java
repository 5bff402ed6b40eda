/*
 * Shows the songs of one custom list table and carries out the actions that its row menus ask for.
 * Queries go through requestQuery to the static worker handler, where QueryHandler runs them
 * against the CustomListStore and posts the cursor to listHelper, which feeds songAdapter.
 * onCreate must run before onActivityCreated, because the first query needs the worker handler,
 * the store and the listName that onCreate sets up. A row tap opens the full song menu when the
 * file exists and a delete-only dialog when it does not; the menu's listeners call back into
 * deleteSong, the ring setters, shareFile, editRingtone and addToPlaylist.
 */
package free.mp3downloader.android;

import com.huz.alert.AlertBuilder;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;

import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.CustomListStore;
import free.mp3downloader.android.library_manager.DownloadedContract;
import free.mp3downloader.android.library_manager.HistoryContract;
import free.mp3downloader.android.source.MusicUtils;
import free.mp3downloader.android.player.service.StreamingServiceManager;

import java.io.File;

/**
 * ListFragment showing the songs of one custom list.
 */

public class CustomListSongsFragment extends SherlockListFragment  implements AdapterView.OnItemClickListener
{

	/**
	 * Created with no cursor in onActivityCreated; rows appear once listHelper receives the query
	 * result.
	 */
	SongCursorAdapter songAdapter = null;
	/**
	 * Set by the menu listener each time the delete dialog is built, and read by deleteSong; null
	 * until a delete dialog has been opened.
	 */
	CheckBox deleteCheckBox;
	public CursorResultHandler listHelper;

	/**
	 * The hosting activity, captured in onCreate and used as the context by this fragment and its
	 * listeners.
	 */
	Context activity;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	BroadcastReceiver scanReceiver = new ScanCompleteReceiver(this);

	/**
	 * Name of the table that this fragment queries and deletes from, taken from the "listname"
	 * argument.
	 */
	String listName;

	/**
	 * Worker thread, looper and handler are static, so each onCreate replaces those of any earlier
	 * instance; onDestroy quits the thread. Queries run on this looper, off the UI thread.
	 */
	public static HandlerThread workerThread;
	public static Looper workerLooper;
	public static Handler workerHandler;
	/**
	 * Play queue handed to the streaming service by MenuPlayConnection; being static, it is shared
	 * by every instance. deleteSong removes the entry at the deleted row's position so that queue
	 * indexes stay in line with list rows.
	 */
	static int songIds[] ;
	/**
	 * Filled by the menu's add-to-playlist case and indexed by addToPlaylist with the position
	 * carried in nameSegments[0].
	 */
	String[] playlistNames;
	/**
	 * Ring type index, set to 0 before the ring picker opens.
	 */
	int selectionIndex;
	CustomListStore library;

	/**
	 * The list name travels in the arguments bundle, which the framework restores when it
	 * recreates the fragment.
	 */
	public static CustomListSongsFragment newInstance(String listname) {
		CustomListSongsFragment f = new CustomListSongsFragment();

		// Supply the list name as an argument.
		Bundle args = new Bundle();
		args.putString("listname", listname);
		f.setArguments(args);

		return f;
	}

	/**
	 * When creating, registers for scan broadcasts, starts the query worker
	 * and retrieves the list name from the arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		activity = this.getActivity();

		IntentFilter completeFilter = new IntentFilter();
		// Only broadcasts with exactly this action string reach scanReceiver.
		completeFilter.addAction("scan_prepare_or_complete");
		activity.registerReceiver(scanReceiver, completeFilter);

		library = new CustomListStore(activity);

		workerThread = new HandlerThread("asyn"); // spawns a new thread

		// The thread must be started before getLooper, which waits until the thread's looper
		// exists.
		workerThread.start();

		workerLooper = workerThread.getLooper();

		// Messages sent here are handled on the worker thread, which keeps database queries off
		// the UI thread.
		workerHandler = new QueryHandler(this, workerLooper);

		// Without arguments, listName stays null and the first query names no table.
		if (getArguments() != null) {
			listName = getArguments().getString("listname");
		}

	}	

	@Override 
	public void onActivityCreated(Bundle savedInstanceState)
	{		 
		super.onActivityCreated(savedInstanceState);
		getListView().setOnItemClickListener(this);		 
		// A transparent cache color hint keeps the list background from being painted over with a
		// solid color while scrolling.
		getListView().setCacheColorHint(0);

		songAdapter = new SongCursorAdapter(activity, 
				R.layout.song_item,
				null,
				new String[] {},
				new int[] {})
		;

		// listHelper must exist before requestQuery runs, because it is stored as the reply
		// handler in each QueryConfig.
		listHelper = new CursorResultHandler(songAdapter);		
		this.setListAdapter(songAdapter);		

		// Newest rows come first, ordered by descending m_sid.
		requestQuery(listName, null, null, null, "m_sid DESC");	
	}

	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Packs the query into a QueryConfig and posts it to the worker. The result comes back to
	 * listHelper as a message with what 0, carrying the same config with its cursor filled in.
	 */
	private void requestQuery(String listName, String[] columns,
			String
			whereClause,
			String[] selectionArgs,
			String orderBy)
	{
		Message m = new Message();
		QueryConfig qc = new QueryConfig();
		qc.table = listName;
		qc.columns = columns;
		qc.selection = whereClause;
		qc.selectionArgs = selectionArgs;
		qc.orderBy = orderBy;
		m.arg1 = 0;
		qc.handler = listHelper;
		m.obj = qc;

		workerHandler.sendMessage(m);

	}

	public void onItemClick(AdapterView parent, View v, int position, long id) 
	{
		try
		{	
			// The adapter's getItem returns its cursor moved to this row. The same cursor object
			// goes to the menu listener, which moves it again before reading in its cut case.
			Cursor dlcursor = (Cursor) songAdapter.getItem(position);
			String path = dlcursor.getString(dlcursor.getColumnIndex("m_fpath"));
			String title = dlcursor.getString(dlcursor.getColumnIndex("m_title"));
			File f = new File(path);
			// An existing file gets the full menu; a missing one gets only a delete item, which
			// removes just its row from this list.
			if(f.exists() && f.length() >= 0) 
			{
				CustomListMenuListener listener = new CustomListMenuListener(this, position, f, dlcursor, title, path);
				new AlertBuilder(activity).setTitle(title).setItems(R.array.SONGS_MENU, listener).create().show();
			}
			else
			{
				new AlertBuilder(activity).setTitle( title).setItems(new String[] {"delete"},
						new DeleteConfirmListener(this, f)).create().show();
			}


		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() 
	{

		// Pairs with the bind made by the menu's play action.
		StreamingServiceManager.unbind(activity);
		super.onStop();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		activity.unregisterReceiver(scanReceiver);
		// quit stops the worker's looper, and queries still queued are dropped.
		workerThread.quit();
		// The adapter's cursor is closed here; the adapter is null if the view was never created.
		if(songAdapter != null)
		{
			if(songAdapter.getCursor() != null)
			{
				songAdapter.getCursor().close();
			}
		}
		if(library != null)
		{
			library.close();
		}
	}	
	
	/**
	 * Marks the media store row as an alarm only and makes it the default alarm sound. The uri is
	 * null when several rows have this path.
	 */
	public  void setAsAlarm(File f) 
	{
		ContentValues values = new ContentValues();	
     values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
     values.put(MediaStore.MediaColumns.TITLE, f.getName());
	     values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
	     values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	     values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	     values.put(MediaStore.Audio.Media.IS_ALARM, true);
	     values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	      
	     Uri uri = findOrInsertAudioUri(activity.getContentResolver(), f.getAbsolutePath(), values);
	      
	     RingtoneManager.setActualDefaultRingtoneUri(activity,
	    		 RingtoneManager.TYPE_ALARM, uri);
	     
	     Toast.makeText(getActivity(), "Set as Alarm Success", Toast.LENGTH_SHORT).show();

    }

	/**
	 * Same steps as setAsAlarm, except that only IS_RINGTONE is true and the result becomes the
	 * default phone ringtone.
	 */
	public  void setAsRingtone(File f) 
	{
		ContentValues values = new ContentValues();
	   values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
	     values.put(MediaStore.MediaColumns.TITLE, f.getName());
	     values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
	     values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	     values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	     values.put(MediaStore.Audio.Media.IS_ALARM, false);
	     values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	      
	     Uri uri = findOrInsertAudioUri(activity.getContentResolver(), f.getAbsolutePath(), values);
	      
	     RingtoneManager.setActualDefaultRingtoneUri(activity,
	    		 RingtoneManager.TYPE_RINGTONE, uri);
	     
	     Toast.makeText(getActivity(), "Set as Ringtone Success", Toast.LENGTH_SHORT).show();

	} 

	/**
	 * Same steps as setAsAlarm, except that only IS_NOTIFICATION is true and the result becomes
	 * the default notification sound.
	 */
	public  void setAsNotification(File f) 
	{
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, f.getName());
	     values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
	     values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	     values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
	     values.put(MediaStore.Audio.Media.IS_ALARM, false);
	     values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	      
	     Uri uri = findOrInsertAudioUri(activity.getContentResolver(), f.getAbsolutePath(), values);
	      
	     RingtoneManager.setActualDefaultRingtoneUri(activity,
	    		 RingtoneManager.TYPE_NOTIFICATION, uri);
	     Toast.makeText(getActivity(), "Set as Notification Success", Toast.LENGTH_SHORT).show();

	}

	final void shareFile(File f)
	{
		// Sends the file as an audio stream, with a subject and a message naming it, through a
		// chooser titled "Share via".
		Intent it = new Intent(Intent.ACTION_SEND); // general sending action
		it.setType("audio/*");
		it.putExtra(Intent.EXTRA_SUBJECT,"A great Music download tool");
		try 
		{
			it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f)); // Media files 
			it.putExtra(Intent.EXTRA_TEXT, "Hi, sweetie, I am enjoying a wonderful song \"" + f.getName() + "\" from MP3 Music Download, an excellent tool worth a shot! You won't be disappointed after using it! Download Mp3 Music download and Search \"" + f.getName() + "\" in search former and download it totally free. " +
					"Mp3 Music download Link: https://market.android.com/details?id=" + activity.getPackageName() ); // The body of the message
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		try {
			startActivity(Intent.createChooser(it, "Share via")); // The title which is 
			// shown to the user
		} 
		catch (ActivityNotFoundException ex) {
			// Shown when no installed app can handle the send intent.
			Toast.makeText(getActivity(), "Unable to share", Toast.LENGTH_SHORT).show();

		}
	}

	final void editRingtone(File f)
	{
		// The data uri is the file's path as a string; setClass then routes the edit action to
		// RingdroidEditActivity only.
		Intent it = new Intent("android.intent.action.EDIT", Uri.parse(""+f));
		it.setClass(activity, RingdroidEditActivity.class);
		startActivity(it);
	}

	/**
	 * Always removes the row from this list's table and the entry at pos from songIds. Only when
	 * the file exists and the dialog's checkbox is ticked does it also remove the song from the
	 * library, then from the all-songs, downloaded and history providers, and last from disk. Any
	 * exception along the way is printed and stops the remaining steps.
	 */
	final void deleteSong(File f, int pos)
	{
		try
		{
			String absPath = f.getAbsolutePath();
			library.delete(listName,  "m_fpath=?",  new String[] {absPath});
			songIds = MusicUtils.removeElement(songIds, pos);
			if(f.exists() && deleteCheckBox.isChecked())
			{	 
				MusicUtils.deleteByPath(library, absPath);
				activity.getContentResolver().delete(AllSongContract.contentUri, "m_fpath=?", new String[] {absPath});
				activity.getContentResolver().delete(DownloadedContract.contentUri, "fpath=?", new String[] {absPath});
				activity.getContentResolver().delete(HistoryContract.contentUri, "hp_fpath=?", new String[] {absPath});
				f.delete();
			}
		}

		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Updates the media store row of the given path, or inserts it when there is none, and returns
	 * its uri, or null if there are several such rows or the update fails.
	 */
	private static Uri findOrInsertAudioUri(ContentResolver resolver, String path, ContentValues values)
	{
		Cursor cursor = null;
		try
		{
			// getContentUriForPath picks the internal or external audio table from where the path
			// lies, and that same table is used for the query, the insert and the update.
			Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);
			cursor = resolver.query(MediaStore.Audio.Media.getContentUriForPath(path),
					new String[] {"_id"}, "_data=?", new String[] {path}, null);
			// Several rows with the same path give no uri, rather than picking one of them; none
			// gives the inserted row.
			if(cursor.getCount() != 1)
			{
				// No match inserts a new row and returns its uri; more than one match returns
				// null.
				return cursor.getCount() == 0 ? resolver.insert(contentUri, values) : null;
			}
			cursor.moveToFirst();
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			// The update must touch exactly one row, otherwise no uri is returned.
			if(1 != resolver.update(contentUri, values, "_id=" + id, null))
			{
				return null;
			}
			return Uri.parse(contentUri.toString() + "/" + id);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			// Runs on every return, including the early ones and the exception path.
			if(cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * nameSegments[0] is an index into playlistNames and nameSegments[1] is "true" or "false". For
	 * ["2","true"] with names Favorites, Rock, Jazz, the song is added to table "aJazz" unless a
	 * row with its path is already there; a false flag for an ordinary playlist does nothing.
	 * Index 0, Favorites, instead sets m_favorite to 1 or 0 in both the all-songs provider and
	 * this list's table. dlcursor must be positioned on the song's row.
	 */
	void addToPlaylist(String[] nameSegments, String songfpath, Cursor dlcursor) {                                                
		/* Parse segments: playlist index and checked flag */
		String playlistName = playlistNames[Integer.parseInt(nameSegments[0])];
		boolean checked = Boolean.parseBoolean(nameSegments[1]);  
		
		if(!playlistName.equals("Favorites"))
		{
			String tableName =  "a"  + playlistName;                        
			if(checked){
				/* Query for song in the playlist that user selected */   
				Cursor cursor = library.query(tableName, null, "m_fpath=?", new String[]{songfpath} , null);                                                                        
				                                                 
				if(cursor != null){                                           
					if(cursor.getCount() <= 0){                                                
						/* Key not exist, add here */                               
						ContentValues values = new ContentValues();                            
						// m_sid is read from column 1 by position, so it depends on the column
						// order of this list's table.
						values.put("m_sid", dlcursor.getInt(1));    
						values.put("m_title", dlcursor.getString(dlcursor.getColumnIndex("m_title")));   
						values.put("m_album", dlcursor.getString(dlcursor.getColumnIndex("m_album")));  
						values.put("m_artist", dlcursor.getString(dlcursor.getColumnIndex("m_artist")));
						values.put("r_duration", dlcursor.getInt(dlcursor.getColumnIndex("r_duration")));
						values.put("m_fpath", dlcursor.getString(dlcursor.getColumnIndex("m_fpath")));                         
						library.insert(tableName, values);                       
					}                                       
					cursor.close();  
				}                                
				else{                                                     
					/* Key not exist, add here */                                
					ContentValues values = new ContentValues();                            
					values.put("m_sid", dlcursor.getInt(1));    
					values.put("m_title", dlcursor.getString(dlcursor.getColumnIndex("m_title")));   
					values.put("m_album", dlcursor.getString(dlcursor.getColumnIndex("m_album")));  
					values.put("m_artist", dlcursor.getString(dlcursor.getColumnIndex("m_artist")));
					values.put("r_duration", dlcursor.getInt(dlcursor.getColumnIndex("r_duration")));
					values.put("m_fpath", dlcursor.getString(dlcursor.getColumnIndex("m_fpath")));                         
					library.insert(tableName, values);                          
				}                                       
			}
		}
		else
		{
			/* Add to favorites */
			ContentValues values= new ContentValues();
			values.put("m_favorite", checked ? 1 : 0);
			activity.getContentResolver().update(AllSongContract.contentUri, values, "m_fpath=?" , new String[] {songfpath});
			
			values.clear();
			values.put("m_favorite", checked ? 1 : 0);
			library.update(listName, values, "m_fpath=?" , new String[] {songfpath});
		}
	}

}

/*
 * List fragment that shows play history newest first and offers actions for each song. onCreate
 * stores the activity as context and opens the CustomListStore. onActivityCreated builds the
 * HistoryCursorAdapter with a null cursor and starts an async query; its completion fills songIds
 * and swaps in the cursor. Tapping a row opens either a delete-only dialog, when the file is
 * missing, or the SONGS_MENU dialog handled by HistoryMenuListener, which calls back into the
 * set-as, share, edit, delete and playlist helpers here. songIds, playlistNames, ringtoneType and
 * deleteCheckBox are shared state written by those listeners.
 */
package free.mp3downloader.android;

import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.huz.alert.AlertBuilder;

import java.io.File;

import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.CustomListStore;
import free.mp3downloader.android.library_manager.DownloadedContract;
import free.mp3downloader.android.library_manager.HistoryContract;
import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.source.MusicUtils;

public class HistoryFragment extends SherlockListFragment implements AdapterView.OnItemClickListener 
{
	/**
	 * Created in onActivityCreated; onDestroy closes whatever cursor it holds at that time.
	 */
	private HistoryCursorAdapter adapter = null;
	/**
	 * Never assigned here, so the adapter starts empty and gets its cursor from the query handler.
	 */
	private Cursor cursor = null;
	/**
	 * Set in onCreate to the host activity and read by the helper listeners; null until onCreate
	 * runs.
	 */
	Context context;
	private CustomListStore libraryHelper;
	
	/**
	 * Song ids in history order, filled by loadSongIds when the query completes and handed to the
	 * streaming service as its playlist, so index i matches list position i.
	 */
	int[] songIds;
	/**
	 * Filled by HistoryMenuListener before the playlist dialog shows; a checked index in that
	 * dialog maps back into this array.
	 */
	String[] playlistNames;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		
		libraryHelper = new CustomListStore(context);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setEmptyText("No play history");
		getListView().setCacheColorHint(Color.TRANSPARENT);
		getListView().setOnItemClickListener(this);
		
		// The from and to arrays are empty because bindView fills the views itself, so
		// SimpleCursorAdapter maps no columns.
		adapter = new HistoryCursorAdapter(this, context, R.layout.song_item, cursor, new String[]{}, new int[]{});
		setListAdapter(adapter);
		
		// The query runs off the UI thread; until HistoryQueryHandler delivers the cursor, the
		// list shows the empty text.
		queryHistory(adapter.getQueryHandler());
	}
	
	public static HistoryFragment newInstance()
	{
		HistoryFragment frag = new HistoryFragment();
		return frag;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{
		try
		{
			// For a cursor adapter, getItem returns the shared cursor moved to this position, so
			// the column reads below refer to the tapped row.
			Cursor c = (Cursor) adapter.getItem(position);
			String f_path = c.getString(c.getColumnIndex("hp_fpath"));
			String song_name = c.getString(c.getColumnIndex("hp_songname"));
			
			final File newfile = new File(f_path);
			// When the file is missing, the only offer is to delete its history rows.
			if(!newfile.exists() || newfile.length() < 0)
			{
				final AlertBuilder adb = new AlertBuilder(context).setTitle(song_name);
				adb.setItems(new String[]{"delete"}, new HistoryDeleteListener(this, f_path));
				adb.create().show();
				
				return;
			}
			
			// The listener keeps the cursor and position so later dialog steps can move back to
			// this row.
			final AlertBuilder adb = new AlertBuilder(context)
					.setTitle(song_name).setItems(R.array.SONGS_MENU,
					new HistoryMenuListener(this, position, newfile, c, song_name, f_path));
			adb.create().show();
		}catch(Exception ex)
		{
			// Any failure, such as a null path making new File throw, is only logged, and no
			// dialog appears.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Uses token 0 and a null cookie because HistoryQueryHandler treats every completion alike. A
	 * null projection fetches all columns, sorted newest timestamp first.
	 */
	private void queryHistory(AsyncQueryHandler queryHandler)
	{
		if (queryHandler != null)
		{
			queryHandler.startQuery(
					0, null, HistoryContract.contentUri, null, null, null, 
					"hp_timestamp desc");
		}	
	}
	
	@Override
	public void onStop()
	{
		// Unbinds the streaming service that the play action in the menu binds.
		StreamingServiceManager.unbind(context);
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		// Releases the adapter's current cursor and the list store opened in onCreate.
		super.onDestroy();
		
		if(adapter != null)
		{
			if(adapter.getCursor() != null)
			{
				adapter.getCursor().close();
			}
		}
		
		if(libraryHelper != null)
		{
			libraryHelper.close();
		}
	}

	/**
	 * Reads m_sid from each row into songIds in cursor order. The array is sized from getCount, so
	 * an empty cursor gives a zero-length array and moveToFirst returns false, skipping the loop.
	 */
	public void loadSongIds(Cursor cr) 
	{
		songIds = new int[cr.getCount()];
		int x = 0;
		if(cr.moveToFirst())
		{
			do
			{
				songIds[x] = cr.getInt(cr.getColumnIndex("m_sid"));
				x++;
			}while(cr.moveToNext());
		}
	}
	
	/**
	 * Flags the file in MediaStore as an alarm only, with every other type flag false. It then
	 * upserts the row through updateMediaUri and makes the returned URI the default alarm sound.
	 */
	public void setAsAlarm(File f)
	{
		ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, f.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        final String path = f.getAbsolutePath();
        
        Uri urii = updateMediaUri(context.getContentResolver(), path, values);
        
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, urii);
        
        Toast.makeText(getActivity(), "Set as Alarm Success", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Same steps as setAsAlarm, but with only IS_RINGTONE true and applied to the default
	 * ringtone.
	 */
	public void setAsRingtone(File f) 
	{
		ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, f.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        final String path = f.getAbsolutePath();
        
        Uri urii = updateMediaUri(context.getContentResolver(), path, values);
        
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, urii);
        
        Toast.makeText(getActivity(), "Set as Ringtone Success", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Same steps as setAsAlarm, but with only IS_NOTIFICATION true and applied to the default
	 * notification sound.
	 */
	public void setAsNotification(File f) 
	{
		ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, f.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        final String path = f.getAbsolutePath();
        
        Uri urii = updateMediaUri(context.getContentResolver(), path, values);
        
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, urii);
        
        Toast.makeText(getActivity(), "Set as Notification Success", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Builds an ACTION_SEND intent carrying the file URI and a text naming the file and this app's
	 * package, then lets the user pick a target through a chooser. If no activity can handle it, a
	 * toast reports the failure.
	 */
	final void shareFile(File f)
	{
		Intent share = new Intent(Intent.ACTION_SEND);
    	share.setType("audio/*");
    	share.putExtra(Intent.EXTRA_SUBJECT, "A great Music download tool");
		// Exceptions while adding the extras are logged, and the chooser still opens with whatever
		// extras were added.
		try
		{
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
	    	share.putExtra(Intent.EXTRA_TEXT, "Hi, sweetie, I am enjoying a wonderful song " 
			+  "\"" + f.getName() + "\"" + " from MP3 Music Download, " +
			"an excellent tool worth a shot! You won't be disappointed " +
			"after using it! Download Mp3 Music download and Search \"" +
			f.getName()
			+ "\" in search former and download it totally free. "
			+ "Mp3 Music download Link: "
			+ "https://market.android.com/details?id="
			+ context.getPackageName());
	    	
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
    	try
    	{
    		startActivity(Intent.createChooser(share, "Share via"));
    	}catch(ActivityNotFoundException ex)
    	{
    		Toast.makeText(getActivity(), "Unable to share", Toast.LENGTH_SHORT).show();
    	}
	}
	
	/**
	 * Opens RingdroidEditActivity with ACTION_EDIT. The data URI is the file's path string parsed
	 * as is, e.g. /sdcard/a.mp3 becomes a URI with no scheme.
	 */
	final void editFile(File f)
	{
		Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("" + f));
		intent.setClass(context, RingdroidEditActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Removes the rows for the absolute path from the all-songs, downloaded and history providers.
	 * It then drops this position from songIds so playlist indexes keep matching the list, and
	 * deletes the file on disk only when the dialog's checkbox is ticked. deleteCheckBox must have
	 * been set by the delete dialog; any exception is logged.
	 */
	final void deleteFile(File f, int position)
	{
		try
		{
			final String abs = f.getAbsolutePath();
			
			context.getContentResolver().delete(
					AllSongContract.contentUri, "m_fpath=?", 
					new String[]{abs});
			
			context.getContentResolver().delete(
					DownloadedContract.contentUri, "fpath=?", 
					new String[]{abs});
			
			context.getContentResolver().delete(
					HistoryContract.contentUri, "hp_fpath=?", 
					new String[]{abs});
			
			songIds = MusicUtils.removeElement(songIds, position);
			
			if(f != null)
	        {
	        	if(f.exists())
	        	{
	        		if(deleteCheckBox.isChecked())
	        		{
	        			f.delete();
	        			// Also passes the path to MusicUtils.deleteByPath together with the list
	        			// store.
	        			MusicUtils.deleteByPath(libraryHelper, abs);
	        		}
	        	}
	        }
			
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Finds the one audio row whose data column equals path, writes values to it and returns its
	 * URI, e.g. the base URI plus "/42" for id 42. With no match the row is inserted. Returns null
	 * on several matches, on an
	 * update touching other than one row, or on any exception.
	 */
	private static Uri updateMediaUri(ContentResolver contentResolver, String path, ContentValues values)
	{
		Cursor ca = null;
	    try 
	    {
	    	// getContentUriForPath picks the internal or external audio table depending on where
	    	// the path lies.
	    	Uri uril = MediaStore.Audio.Media.getContentUriForPath(path);
	    	ca = contentResolver.query(MediaStore.Audio.Media.getContentUriForPath(path), 
	    			new String[]{MediaStore.Audio.Media._ID}, 
	                MediaStore.MediaColumns.DATA + "=?", 
	                new String[]{path}, null);
	        
	        // Duplicate matches are refused rather than picking one; with none the row is inserted.
	        if (ca.getCount() != 1) 
	        {
	            return ca.getCount() == 0 ? contentResolver.insert(uril, values) : null;
	        }
	        
	        ca.moveToFirst();
	        
	        int id = ca.getInt(ca.getColumnIndex(MediaStore.Audio.Media._ID));
	        // The id comes from the cursor as an int, so it is joined straight into the selection.
	        // Exactly one updated row is required.
	        if (1 != contentResolver.update(uril, values, MediaStore.Audio.Media._ID + "=" + id, null)) 
	        {
	            return null;
	        }
	        
		    return Uri.parse(uril.toString() + "/" + id);
	        
	    }catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }
	    finally 
	    {
	    	if(ca != null)
	    	{
	    		ca.close();
	    	}
	    }
	    return null;
	}

	/**
	 * Index chosen in the ring-type dialog, which RingTypeOkListener dispatches as 0 ringtone, 1
	 * notification, 2 alarm. HistoryMenuListener resets it to 0 whenever that dialog opens.
	 */
	int ringtoneType;
	/**
	 * Checkbox from the delete dialog's layout, assigned just before that dialog shows and read by
	 * deleteFile.
	 */
	CheckBox deleteCheckBox;
	
	/**
	 * bits is one "index,checked" entry from the playlist dialog, e.g. {"2","true"}, and the index
	 * selects a name from playlistNames. For Favorites, it sets m_favorite in the all-songs
	 * provider to 1 or 0. Any other name maps to table "a"+name; when checked, the current history
	 * row is inserted unless that table already holds the path, and when unchecked nothing
	 * happens. cr must already be on the song's row.
	 */
	void addToPlaylist(String[] bits, String f_path, Cursor cr)
	{
		String table_name = playlistNames[Integer.parseInt(bits[0])];
    	boolean isChecked = Boolean.parseBoolean(bits[1]);
    	
    	if(!table_name.equals("Favorites"))
    	{
    		table_name = "a" + table_name;
    		if(isChecked)
    		{
    			Cursor c = libraryHelper.query(table_name, 
    					null, "m_fpath=?", new String[]{f_path}, null);
    			// A null query result counts as no match, so the row is inserted.
    			if(c != null)
    			{
    				if(c.getCount() <= 0)
    				{
    		    		ContentValues values = new ContentValues();
    		    		values.put("m_sid", cr.getInt(cr.getColumnIndex("m_sid")));
    		    		values.put("m_title", cr.getString(cr.getColumnIndex("hp_songname")));
    		    		values.put("m_album", cr.getString(cr.getColumnIndex("hp_album")));
    		    		values.put("m_artist", cr.getString(cr.getColumnIndex("hp_atist")));
    		    		values.put("r_duration", cr.getInt(cr.getColumnIndex("hp_timestamp")));
    		    		values.put("m_fpath", cr.getString(cr.getColumnIndex("hp_fpath")));
    		    		
    		    		libraryHelper.insert(table_name, values);
    				}
    				c.close();
    			}else
    			{
    				ContentValues values = new ContentValues();
		    		values.put("m_sid", cr.getInt(cr.getColumnIndex("m_sid")));
		    		values.put("m_title", cr.getString(cr.getColumnIndex("hp_songname")));
		    		values.put("m_album", cr.getString(cr.getColumnIndex("hp_album")));
		    		values.put("m_artist", cr.getString(cr.getColumnIndex("hp_atist")));
		    		values.put("r_duration", cr.getInt(cr.getColumnIndex("hp_timestamp")));
		    		values.put("m_fpath", cr.getString(cr.getColumnIndex("hp_fpath")));
		    		
		    		libraryHelper.insert(table_name, values);
    			}
    		}
    	}else
    	{
    		ContentValues values = new ContentValues();
    		values.put("m_favorite", isChecked ? 1 : 0);
    		context.getContentResolver().update(
    				AllSongContract.contentUri, 
    				values, "m_fpath=?", 
    				new String[]{f_path});
    		
    		// The same ContentValues is reused for the history update, so it is cleared first;
    		// otherwise m_favorite would be written there too.
    		values.clear();
    		
    		values.put("hp_lyricurl", "");
    		context.getContentResolver().update(
    				HistoryContract.contentUri, 
    				values, "hp_fpath=?", 
    				new String[]{f_path});
    	}
	}
}

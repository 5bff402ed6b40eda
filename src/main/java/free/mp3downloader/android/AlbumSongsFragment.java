/*
 * Shows the songs of one album, passed in as the "albums" argument, and acts on the song a user
 * taps. onActivityCreated starts an asynchronous query on the all-songs provider filtered by
 * m_album, and the AlbumSongsAdapter receives the result. A tap opens a menu whose listeners are
 * given this fragment, and the remaining methods act on the chosen file: they register it as an
 * alarm, ringtone or notification sound, share it, edit it, delete it, or change its playlist
 * membership. context and libraryDb are set in onCreate and used by all of these, and libraryDb is
 * closed in onDestroy.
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
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.huz.alert.AlertBuilder;

import free.mp3downloader.android.search.DebugLog;
import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.CustomListStore;
import free.mp3downloader.android.library_manager.DownloadedContract;
import free.mp3downloader.android.library_manager.HistoryContract;
import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.source.MusicUtils;

import java.io.File;

public class AlbumSongsFragment extends SherlockListFragment implements AdapterView.OnItemClickListener {
	/**
	 * Used as the single m_album value in the song query, so only rows whose album equals it
	 * exactly are listed.
	 */
	private String albumName;
	private AlbumSongsAdapter songAdapter = null;
	/**
	 * deleteSong reads this to decide whether the file on disk is removed as well, so it must be
	 * assigned before deleteSong runs.
	 */
	CheckBox deleteFileCheckBox;
	private CustomListStore libraryDb;
	Context context;
	/**
	 * Holds one id per cursor row, in cursor order; deleteSong removes the entry at the deleted
	 * position so the array stays aligned with the list.
	 */
	int [] songIds ;
	/**
	 * Indexed by result[0] in updatePlaylistMembership, so it must be filled before that method is
	 * called.
	 */
	String[] playlistNames;
	int selectedPosition ;
	/**
	 * The album name travels in the arguments Bundle under "albums", and onCreate reads it back
	 * from there, so the value is available again when the platform re-creates the fragment.
	 */
	public static AlbumSongsFragment newInstance(String albumName) {
		AlbumSongsFragment f = new AlbumSongsFragment();

		// Supply input as an argument.
		Bundle args = new Bundle();
		args.putString("albums", albumName);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once here; every later method uses this context rather than calling getActivity
		// again.
		context = getActivity();		
		// Opened for the fragment's whole lifetime and closed in onDestroy.
		libraryDb = new CustomListStore(context);
		Bundle args = getArguments();
		if (args != null) {
			albumName = args.getString("albums");
			DebugLog.d("AAA","artistName:"+albumName);
			// A null album only produces a toast; the fragment keeps running and the query still
			// uses this value.
			if(albumName==null) {
				Toast.makeText(context, "albumName is null", Toast.LENGTH_LONG).show();
			}
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list view exists by this point, so the click listener and cache hint can be set on
		// it here.
		getListView().setOnItemClickListener(this);
		// A transparent cache color hint lets the list background show through while
		// scrolling.
		getListView().setCacheColorHint(Color.TRANSPARENT);
		// The adapter starts with no cursor and empty from/to arrays; rows appear only after the
		// query below delivers a cursor.
		songAdapter = new AlbumSongsAdapter(this,context,
				R.layout.song_item, null,
				new String [] {}, new int [] {});
		setListAdapter(songAdapter);	
		// The query is started after setListAdapter, so the adapter is attached to the list when
		// its handler receives the result.
		startSongQuery(songAdapter.getQueryHandler());
	}
	private void startSongQuery(AsyncQueryHandler async) {
		if (async != null) {
			// Token 0 and a null cookie, a null projection for all columns, and "_id desc" so the
			// newest rows come first.
			async.startQuery(0, null, AllSongContract.contentUri,null, "m_album=?",new String[]{albumName},"_id desc");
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


		// The adapter's current cursor and the library store are both closed here, because nothing
		// else closes them when the fragment ends.
		if (songAdapter != null && songAdapter.getCursor() != null) {
			songAdapter.getCursor().close();
		}
		if(libraryDb!=null) {
			libraryDb.close();
		}
	}	
	/**
	 * Copies column 0 of each row in cursor order, e.g. rows with 12, 9 and 4 give {12, 9, 4}. An
	 * empty cursor gives a zero-length array. The loop leaves the cursor past its last row.
	 */
	public void loadSongIds(Cursor data) {
		songIds = new int[data.getCount()];
		if(data.moveToFirst()) {
			int i = 0;
			do {
				songIds[i]=data.getInt(0);
				i++;
			}while(data.moveToNext());
		}
	}

	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// getItem returns the adapter's cursor moved to the tapped row, and the path and title are
		// read from that row.
		try {
			Cursor c = (Cursor) songAdapter.getItem(position);
			final String path = c.getString(c.getColumnIndex("m_fpath"));
			final String songName = c.getString(c.getColumnIndex("m_title"));	
			File tempFile = new File(path);
			// If the file is on disk, the full SONGS_MENU is offered with the cursor and position
			// for the chosen action. Otherwise the only choice is deleting the entry for that
			// path.
			if(tempFile.exists()&&tempFile.length()>=0) {
				new AlertBuilder(context)
				.setTitle(songName)
				.setItems(R.array.SONGS_MENU,new ItemDialogClickListener(this,position,tempFile,c ,songName,path)
						).create().show();						
			}else {
				new AlertBuilder(context).setTitle(songName).
				setItems(new String[]{"delete"}, new DeleteFileListener(this, path)).create().show();
			}
		}
		catch(Exception ex) {
			// Any failure while reading the row or building the dialog is printed and swallowed,
			// so the tap then has no effect.
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Marks the file as an alarm only, writes that to MediaStore through insertOrUpdateAudio, and
	 * makes the returned Uri the default alarm sound. setAsRingtone and setAsNotification follow
	 * the same steps with their own flag and sound type.
	 */
	public void setAsAlarm(File sfp) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sfp.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, sfp.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		Uri uri = insertOrUpdateAudio(context.getContentResolver(), sfp.getAbsolutePath(), values);   
		RingtoneManager.setActualDefaultRingtoneUri(context,RingtoneManager.TYPE_ALARM,uri );
		Toast.makeText(getActivity(), "Set as Alarm Success", Toast.LENGTH_SHORT).show();
	}

	public void setAsRingtone(File sfp) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sfp.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, sfp.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);	
		Uri uri = insertOrUpdateAudio(context.getContentResolver(), sfp.getAbsolutePath(), values);
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
		Toast.makeText(getActivity(), "Set as Ringtone Success", Toast.LENGTH_SHORT).show();
	}

	public void setAsNotification(File sfp ) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sfp.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, sfp.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		Uri uri = insertOrUpdateAudio(context.getContentResolver(), sfp.getAbsolutePath(), values);   
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);
		Toast.makeText(getActivity(), "Set as Notification Success", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends the file as an EXTRA_STREAM in an ACTION_SEND intent, with the file name in the text,
	 * through a chooser. If no app can handle it, a toast is shown instead.
	 */
	final void shareFile(File sfp ) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("audio/*");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "A great Music download tool");
		// A failure while adding the stream or text is printed, and sharing goes on with whatever
		// extras were already set.
		try {
			intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(sfp));
			intent.putExtra(Intent.EXTRA_TEXT, "Hi, sweetie, I am enjoying a wonderful song \""+sfp.getName()+"\" from MP3 Music Download, an excellent tool worth a shot! You won't be disappointed after using it! Download Mp3 Music download and Search \""+sfp.getName()+"\" in search former and download it totally free. Mp3 Music download Link: https://market.android.com/details?id="+context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			startActivity(Intent.createChooser(intent, "Share via"));
		} catch (ActivityNotFoundException enfe) {
			Toast.makeText(getActivity(), "Unable to share", Toast.LENGTH_SHORT).show();
		}
	}
	final  void editFile(File sfp){
		// The intent's data is the file's path parsed as a Uri, and setClass sends it directly to
		// RingdroidEditActivity.
		Intent intent = new Intent(Intent.ACTION_EDIT,Uri.parse(""+sfp));  
		intent.setClass(context, RingdroidEditActivity.class);
		startActivity(intent);
	}
	/**
	 * Removes the rows for this absolute path from the all-songs, downloaded and history
	 * providers, then drops songIds[position]. Only when the checkbox is checked and the file
	 * exists are the file and its library entries deleted. Any exception is printed and stops the
	 * remaining steps.
	 */
	final void deleteSong(File sfp,int position) {
		try {
			String path = sfp.getAbsolutePath();
			context.getContentResolver().delete(AllSongContract.contentUri, "m_fpath=?",new String[]{path});
			context.getContentResolver().delete(DownloadedContract.contentUri, "fpath=?",new String[]{path});
			//delete history data
			context.getContentResolver().delete(HistoryContract.contentUri,"hp_fpath=?",new String[]{path} );
			songIds =  MusicUtils.removeElement(songIds,position); 
			if(sfp!=null&&sfp.exists()&&deleteFileCheckBox.isChecked()) {
				sfp.delete();
				MusicUtils.deleteByPath(libraryDb, path);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Updates the MediaStore row for this path, or inserts one when there is none yet. It returns
	 * null when several rows match, when the update changes other than one row, or when anything
	 * throws.
	 */
	private static Uri insertOrUpdateAudio(ContentResolver resolver, String sfp, ContentValues values) {
		Uri uri = null;
		Cursor c = null;
		try {
			// getContentUriForPath picks the internal or external audio table from the path. The
			// same table is used for the query, the update and the insert.
			uri = MediaStore.Audio.Media.getContentUriForPath(sfp);
			c = resolver.query(MediaStore.Audio.Media.getContentUriForPath(sfp), new String[] { BaseColumns._ID },
					MediaStore.MediaColumns.DATA + "=?", new String[] { sfp }, null);
			// Exactly one match is updated in place by its _id, and any other count falls through
			// to the else branch.
			if (c.getCount() == 1) {
				c.moveToFirst();
				int rowId = c.getInt(c.getColumnIndex(BaseColumns._ID));
				int rowsAffected = resolver.update(uri, values, "_id=" + rowId, null);
				if (1 != rowsAffected) {
					return null;
				}
				// Builds the row's Uri by appending the id, e.g. rowId 42 gives the base Uri
				// followed by "/42".
				return Uri.parse(uri.toString() + "/" + rowId);
			} else {
				// No match means a new row is inserted. Two or more matches return null without
				// writing anything.
				return c.getCount() == 0 ? resolver.insert(uri, values) : null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs on every path, including the early returns, so the cursor is always released.
			if (c != null) {
				c.close();
			}
		}
		return null;
	}
	
	/**
	 * result[0] is a decimal index into playlistNames, and result[1] is parsed as a boolean.
	 * "Favorites" sets m_favorite to 1 or 0 by result[1] on the all-songs rows. Any other name
	 * maps to table "a"+name and copies the row in only when insert is true.
	 */
	void updatePlaylistMembership(String [] result,String path,Cursor tempCursor){
		// A non-numeric or out-of-range result[0] throws here, and this method does not catch it.
		String tableName = playlistNames[Integer.parseInt(result[0])];	
		boolean insert = Boolean.parseBoolean(result[1]);
		if(!tableName.equals("Favorites")) {
			// Custom lists live in tables named "a" plus the list name, e.g. "Road" becomes
			// "aRoad".
			tableName = "a"+tableName;	
			if(insert) {
				// Looks for a row with the same path first, so a song already in the list is not
				// added again.
				Cursor cur= libraryDb.query(tableName, null, "m_fpath=?", new String[]{path}, null);						
				if(cur!=null) {
					if(cur.getCount()<=0) {
						ContentValues values = new ContentValues();
						// tempCursor must already point at the song's row; m_sid comes from its
						// column 0 and the other values from the named columns.
						values.put("m_sid", tempCursor.getInt(0));
						values.put("m_title", tempCursor.getString(tempCursor.getColumnIndex("m_title")));
						values.put("m_album", tempCursor.getString(tempCursor.getColumnIndex("m_album")));
						values.put("m_artist", tempCursor.getString(tempCursor.getColumnIndex("m_artist")));
						values.put("r_duration", tempCursor.getInt(tempCursor.getColumnIndex("r_duration")));
						values.put("m_fpath", tempCursor.getString(tempCursor.getColumnIndex("m_fpath")));
						values.put("m_favorite", tempCursor.getInt(tempCursor.getColumnIndex("m_favorite")));
						libraryDb.insert(tableName,values);
					}
					cur.close();
				}else {
					// If the lookup cursor is null, the row is inserted without the duplicate
					// check.
					ContentValues values = new ContentValues();
					values.put("m_sid", tempCursor.getInt(0));
					values.put("m_title", tempCursor.getString(tempCursor.getColumnIndex("m_title")));
					values.put("m_album", tempCursor.getString(tempCursor.getColumnIndex("m_album")));
					values.put("m_artist", tempCursor.getString(tempCursor.getColumnIndex("m_artist")));
					values.put("r_duration", tempCursor.getInt(tempCursor.getColumnIndex("r_duration")));
					values.put("m_fpath", tempCursor.getString(tempCursor.getColumnIndex("m_fpath")));
					values.put("m_favorite", tempCursor.getInt(tempCursor.getColumnIndex("m_favorite")));
					libraryDb.insert(tableName,values);
				}
			}
		}else {
			ContentValues values = new ContentValues();
			values.put("m_favorite", insert ? 1 : 0);
			// Favorites is a flag, not a table, e.g. result {"0","true"} with playlistNames[0] =
			// "Favorites" sets m_favorite to 1 on every all-songs row with this path.
			context.getContentResolver().update(AllSongContract.contentUri,values,"m_fpath=?",new String[]{path});
		}

	}

}

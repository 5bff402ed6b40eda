/*
 * Handles the song menu opened from a history row, with which choosing among play, delete, set as
 * ringtone, share, edit, edit song info and add to playlist (indexes 0 to 6, with 5 and 6 as
 * labeled). Most actions open a further dialog whose listeners hold this object, read its file,
 * position, cursor and path, and call back into HistoryFragment. Play binds the streaming service
 * and leaves playback to HistoryPlayConnection. The playlist action resets selectedPlaylists,
 * which HistoryPlaylistChoiceListener fills and HistoryPlaylistConfirmListener consumes.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.huz.alert.AlertBuilder;

import java.io.File;
import java.util.ArrayList;

import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.search.PlaylistManager;

final class HistoryMenuListener implements DialogInterface.OnClickListener
{
	private String [] playlistNames;
	private PlaylistManager playlistManager;
	
	final int position;
	final File file;
	/**
	 * This is the adapter's shared cursor, which may have moved since the tap, so code using it
	 * calls moveToPosition(position) first.
	 */
	final Cursor cursor;
	final String songName, filePath;
	
	final HistoryFragment fragment;
	
	/**
	 * Holds "index,checked" strings for the current playlist dialog; it is replaced each time that
	 * dialog opens.
	 */
	ArrayList selectedPlaylists;
	
	HistoryMenuListener(HistoryFragment fragment, 
			int position, File file, Cursor cursor, String songName, String filePath)
	{
		this.fragment = fragment;
		this.position = position;
		this.file = file;
		this.cursor = cursor;
		this.songName = songName;
		this.filePath = filePath;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		switch(which)
		{
			//play
			case 0:
				// Playback starts only once the service connects; see HistoryPlayConnection.
				ServiceConnection sc = new HistoryPlayConnection(this);
				
				StreamingServiceManager.bind(
						fragment.context, sc);
			break;
			
			//delete
			case 1:
				AlertBuilder ab;
				LayoutInflater inf = LayoutInflater.from(fragment.context);
				View layoutView = inf.inflate(R.layout.dia_delete, null);
				// Stored on the fragment because deleteFile reads it when OK is pressed.
				fragment.deleteCheckBox = (CheckBox) layoutView.findViewById(R.id.dia_del_mcheck);
				ab = new AlertBuilder(fragment.context)
				.setTitle("Delete")
				.setView(layoutView)
				.setPositiveButton(fragment.getString(R.string.dialog_btn_ok), 
						new SongMenuDeleteListener(this))
				.setNegativeButton(fragment.getString(R.string.dialog_btn_cancel), 
						new SongMenuCancelListener(this));
				
				ab.create().show();
			break;
			
			//set as ringtone
			case 2:
				// ringtoneType changes only when an item is tapped, so OK without a tap uses the
				// preselected 0 set here.
				fragment.ringtoneType = 0;
				AlertBuilder op = new AlertBuilder(fragment.context)
				.setTitle(fragment.getString(R.string.ring_picker_title))
				.setSingleChoiceItems(R.array.ring_types, 0, new RingTypeSelectListener(this))
				.setPositiveButton(R.string.dialog_btn_ok, new RingTypeOkListener(this))
				.setNegativeButton(R.string.dialog_btn_cancel, new RingTypeCancelListener(this));
				
				op.create().show();
			break;

			//share
			case 3:
				fragment.shareFile(file);
			break;

			//edit 
			case 4:
				fragment.editFile(file);
			break;

			//add to playlist
			case 6:
				// Also written to the fragment, because addToPlaylist maps checked indexes through
				// fragment.playlistNames.
				fragment.playlistNames = loadPlaylistNames();
				selectedPlaylists = new ArrayList();
				final AlertBuilder  alertDialog = new AlertBuilder(fragment.context)
				.setTitle(songName)
				.setMultiChoiceItems(fragment.playlistNames, null, 
						new HistoryPlaylistChoiceListener(this))
				.setPositiveButton("Confirm", 
						new HistoryPlaylistConfirmListener(this))
				.setNegativeButton("cancel",  new HistoryPlaylistCancelListener(this));
				
				alertDialog.create().show();
			break;

			//edit song info
			case 5:
				try
				{
					// Moves the shared cursor back to the tapped row before reading it; the row's
					// first column is sent as _ids.
					cursor.moveToPosition(position);
					Intent di = new Intent(fragment.context, EditPager.class);
					di.putExtra("_ids", cursor.getInt(0));
					di.putExtra("_titles", songName);
					di.putExtra("_artists", cursor.getString(cursor.getColumnIndex("hp_atist")));
			        di.putExtra("_albums", cursor.getString(cursor.getColumnIndex("hp_album")));
			        di.putExtra("f_path", filePath);
					
					fragment.startActivity(di);
						
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
			break;
		}//end switch
	}
	
	/**
	 * Puts Favorites first so index 0 always means Favorites, followed by the manager's
	 * comma-separated names. For example, "Rock,Chill" gives {Favorites, Rock, Chill}, and an
	 * empty list gives just {Favorites} because split drops the trailing empty string.
	 */
	private String[] loadPlaylistNames()
	{
		playlistManager = PlaylistManager.getInstance();
		String names = "Favorites," + playlistManager.getPlaylistNames().trim(); 
		
		if(names != null && names.length() > 0)
		{
			playlistNames = names.split(",");
		}else
		{
			playlistNames = new String[]{};
		}
		
		return playlistNames;
	}
}//end menu listener

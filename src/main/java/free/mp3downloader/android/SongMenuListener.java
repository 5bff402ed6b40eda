/*
 * Runs the per-song menu opened from SongListFragment, with items 0 to 6 for play, delete,
 * ringtone, share, edit, tag edit and playlist management. It keeps the song's position, file,
 * cursor, title and path. The dialogs it opens hand this object to their button listeners, which
 * read those fields back. GenrePlaylistChoiceListener collects playlist choices in
 * selectedChoices, and ApplyChoicesClick applies them.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.huz.alert.AlertBuilder;

import java.io.File;
import java.util.ArrayList;

import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.search.PlaylistManager;

class SongMenuListener implements DialogInterface.OnClickListener {
	final SongListFragment pager;
	final int position;
	final File file;
	final Cursor cursor;
	final String title;
	final String filePath;
	SongMenuListener(SongListFragment obj,int postion,File file, Cursor cursor,String title,String filePath) {
		this.pager = obj;
		this.position = postion;
		this.file = file;
		this.cursor = cursor;
		this.title = title;
		this.filePath = filePath;
	}
	/**
	 * Builds the dialog's list as "Favorites" followed by PlaylistManager's names split on commas.
	 * Names "Rock,Jazz" give {"Favorites","Rock","Jazz"}, and empty names give "Favorites," which
	 * splits to {"Favorites"}.
	 */
	private String[] loadFavorites(){
        favorites =  PlaylistManager.getInstance();
		String favorite = "Favorites," + favorites.getPlaylistNames().trim();
		//Playlist not empty
		if (null != favorite && favorite.length() > 0) {
			 favoriteNames = favorite.split(",");
		}else{
			 favoriteNames = new String[]{};
		}
		return favoriteNames;
	}
	private PlaylistManager favorites;
	private String[] favoriteNames;
	/**
	 * Holds "index,checked" strings collected by GenrePlaylistChoiceListener while the playlist dialog is
	 * open.
	 */
	ArrayList selectedChoices;	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:// play
			 	// Binding is asynchronous; PlayServiceConnection sets the playlist and starts the
			 	// track once the service connects.
			 	StreamingServiceManager.bind(pager.context, new PlayServiceConnection(this));
				break;
			case 1:// delete
				LayoutInflater localLayoutInflater = LayoutInflater
						.from(pager.context);
				View localView = localLayoutInflater.inflate(
						R.layout.dia_delete, null);
				// Stored on the fragment so the dialog's checkbox stays reachable after this
				// method returns.
				pager.deleteFileCheckBox = (CheckBox) localView
						.findViewById(R.id.dia_del_mcheck);

				new AlertBuilder(pager.context)
						.setTitle("Delete")
						.setView(localView)
						.setPositiveButton(pager.getString(R.string.dialog_btn_ok),new ConfirmSongClick(this))
						.setNegativeButton(pager.getString(R.string.dialog_btn_cancel),new EmptyClickListener(this))
						.create().show();
				break;

			case 2:// set ringtone
				// Resets the picked ring type to 0 to match the dialog's preselected first item,
				// since GenreRingtoneChoiceListener updates it only when an item is tapped.
				pager.position = 0;
				new AlertBuilder(pager.context)
						.setTitle(pager.getString(R.string.ring_picker_title))
						.setSingleChoiceItems(R.array.ring_types, 0,new GenreRingtoneChoiceListener(this))
						.setPositiveButton(R.string.dialog_btn_ok,new RingTypeApplyClick(this))
						.setNegativeButton(R.string.dialog_btn_cancel,new CancelClickListener(this))
						.create().show();
				break;

			case 3:// share
				pager.shareFile(file);
				break;
			case 4:// edit
				SongListFragment.editFile(pager.context, file);
				break;
			case 5:// edit id3tag.
				try {
					// Moves the shared cursor to this song so column 0 and the artist and album
					// values come from its row; any exception is only logged.
					cursor.moveToPosition(position);
					Intent mIntent = new Intent(pager.context,EditPager.class);
					mIntent.putExtra("_ids",cursor.getInt(0));
					mIntent.putExtra("_titles", title);
					mIntent.putExtra("_artists",cursor.getString(cursor.getColumnIndex("m_artist")));
					mIntent.putExtra("_albums",cursor.getString(cursor.getColumnIndex("m_album")));
					mIntent.putExtra("f_path",filePath);					
					pager.startActivity(mIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6: // playlist manage.
				// Stored on the fragment because ApplyChoicesClick passes pager.folderNames to
				// updatePlaylist together with each choice's index.
				pager.folderNames = loadFavorites();
				// A fresh list each time the dialog opens, so picks from an earlier dialog are not
				// applied again.
				selectedChoices = new ArrayList();
				// A null checked-items array starts every box unchecked.
				new AlertBuilder(pager.context).setTitle(title)
				.setMultiChoiceItems(pager.folderNames, null,new GenrePlaylistChoiceListener(this))
						.setPositiveButton("Confirm",new ApplyChoicesClick(this))
						.setNegativeButton("cancel",new CancelNoopListener(this))
						.create().show();
				break;
		}
	}

}

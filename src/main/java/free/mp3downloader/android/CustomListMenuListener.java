/*
 * Turns a choice in a song's context menu into an action on the custom list fragment, keyed by the
 * menu index it receives. Play binds the streaming service and leaves the rest to
 * MenuPlayConnection. Delete, ring type and add-to-playlist each open a follow-up dialog whose
 * listeners are handed this object, so they can reach the fragment, file, row position and title.
 * Before those dialogs show, it writes fragment fields that they later read: deleteCheckBox,
 * selectionIndex and playlistNames.
 */
package free.mp3downloader.android;

import com.huz.alert.AlertBuilder;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.search.PlaylistManager;

import java.io.File;
import java.util.ArrayList;

class CustomListMenuListener implements DialogInterface.OnClickListener {
	/**
	 * Row index of the tapped song: it repositions the cursor for the cutter and is the queue
	 * index for playback and deletion.
	 */
	final int position;
	final File file;
	final Cursor cursor;
	final String title;
	final String path;
	final CustomListSongsFragment fragment;

	private String[] playlistNames;
	ArrayList selectedPlaylists;
	private PlaylistManager playlistStore;

	CustomListMenuListener(CustomListSongsFragment f, int position,
			File file, Cursor cursor, String title, String path) {
		this.fragment = f;
		this.position = position;
		this.file = file;
		this.cursor = cursor;
		this.title = title;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index in R.array.SONGS_MENU, so the order of that array must match these
		// cases; any other index does nothing.
		switch (which) {
		case 0: //play
			MenuPlayConnection pconnection = new MenuPlayConnection(this);	
			// Binding completes asynchronously, so playback starts later in
			// MenuPlayConnection.onServiceConnected, not here.
			StreamingServiceManager.bind(fragment.activity, pconnection);

			break;
		case 1: //Delete
			LayoutInflater lilO = LayoutInflater.from(fragment.activity);
			View view = lilO.inflate(R.layout.dia_delete, null);
			// Kept on the fragment so deleteSong, run from the OK button, can read whether the
			// file itself should be removed as well.
			fragment.deleteCheckBox = (CheckBox) view.findViewById(R.id.dia_del_mcheck);

			new AlertBuilder(fragment.activity)
			.setTitle("Delete")
			.setView(view)
			.setPositiveButton(
					fragment.getString(R.string.dialog_btn_ok),
					new DeleteOkListener(this))
					.setNegativeButton(fragment.getString(R.string.dialog_btn_cancel),
							new DeleteCancelListener(this)).create()
							.show();
			break;
		case 2: //set as ring
			// Reset to 0 to agree with item 0 being checked initially in the picker below.
			fragment.selectionIndex = 0;
			new AlertBuilder(fragment.activity)
			.setTitle(fragment.getString(R.string.ring_picker_title))
			.setSingleChoiceItems(R.array.ring_types, 0,
					new RingTypeChoiceListener(this))
					.setPositiveButton(R.string.dialog_btn_ok,
							new RingTypeConfirmListener(this))
							.setNegativeButton(R.string.dialog_btn_cancel, new RingtonePickCancelListener(this)).create()
							.show();
			break;
		case 3: //share
			fragment.shareFile(file);
			break;
		case 4: //edit ring
			fragment.editRingtone(file);
			break;
		case 5: //cut
			try
			{
				// The shared cursor may have been moved since the tap, so it is moved back to this
				// row before its columns are read.
				cursor.moveToPosition(position);
				Intent intent = new Intent(fragment.activity, EditPager.class);
				intent.putExtra("_ids", cursor.getInt(0));
				intent.putExtra("_titles", title);
				intent.putExtra("_artists", cursor
						.getString(cursor
								.getColumnIndex("m_artist")));
				intent.putExtra("_albums", cursor
						.getString(cursor
								.getColumnIndex("m_album")));
				intent.putExtra("f_path", path);
				fragment.startActivity(intent);

			}
			catch (Exception e) {
				// Any failure while reading the row or starting the editor is only printed, and no
				// editor opens.
				e.printStackTrace();
			}
			break;
		case 6: //Add to playlist		
			/* load playlistnames */
			fragment.playlistNames = loadPlaylistNames();
			/* Create a dialog for select */
			selectedPlaylists = new ArrayList();

			new AlertBuilder(fragment.activity)
			.setTitle(title)
			.setMultiChoiceItems(fragment.playlistNames, null, new CustomListPlaylistChoiceListener(this))
			.setPositiveButton("Confirm", new CustomListPlaylistConfirmListener(this))
			.setNegativeButton("cancel", new CustomListPlaylistCancelListener(this)).create().show();

			break;
		default:
			break;
		}
	}

	/**
	 * Builds the names shown in the playlist dialog, with Favorites always first and then the
	 * comma-separated names from PlaylistManager; for example "Rock,Jazz" gives Favorites, Rock,
	 * Jazz. An empty name string gives just Favorites, because split drops the trailing empty
	 * entry. The array index is what addToPlaylist later uses to find the chosen name.
	 */
	private String[] loadPlaylistNames() {
		playlistStore = PlaylistManager.getInstance();
		String playlistString = "Favorites,"
				+ playlistStore.getPlaylistNames().trim();

		if (playlistString == null || playlistString.length() <= 0) {
			/* playlists is currently empty */
			playlistNames = new String[0];
		} else {
			/* We have playlists. */
			playlistNames = playlistString.split(",");
		}
		return playlistNames;
	}

}

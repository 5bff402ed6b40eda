/*
 * Handles the song menu opened by a tap: item indexes 0 to 6 play, delete, set as ringtone, share,
 * edit, open the tag editor or edit playlists. It holds the tapped row's position, file, path and
 * the adapter's shared cursor. The dialog listeners it creates read these back through their
 * action field. Results flow into DownloadedSongsFragment methods. State the fragment reads later,
 * such as deleteCheckBox, ringtoneType and playlistNames, is stored on the fragment before each
 * dialog is shown.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.huz.alert.AlertBuilder;

import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.search.PlaylistManager;

import java.io.File;
import java.util.ArrayList;

class SongActionListener implements DialogInterface.OnClickListener {

	final int position;
	final File file;
	/**
	 * The adapter's shared cursor, which may have moved since the tap; code that reads it calls
	 * moveToPosition(position) first.
	 */
	final Cursor cursor;
	final String songName;
	final String filePath;
	final DownloadedSongsFragment fragment;

	/**
	 * Holds "index,checked" strings from DownloadedPlaylistChoiceListener; it is reset each time the
	 * playlist dialog opens.
	 */
	ArrayList selectedPlaylists;

	SongActionListener(DownloadedSongsFragment fragment, int position, File file,
			Cursor cursor, String songName, String filePath) {
		
		this.fragment = fragment;
		this.position  = position;
		this.file = file;
		this.cursor = cursor;
		this.songName = songName;
		this.filePath = filePath;

	}

	private String[] playlistNames;
	private PlaylistManager playlistManager;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped menu index; any index outside 0 to 6 does nothing.
		switch (which) {
		case 0:
			// Playback starts only once the binding connects, in
			// PlayerServiceConnection.onServiceConnected.
			PlayerServiceConnection conn = new PlayerServiceConnection(this);
			StreamingServiceManager.bind(fragment.context, conn);
			break;

		case 1:
			View v = LayoutInflater.from(fragment.context).inflate(R.layout.dia_delete, null);
			// The checkbox is stored on the fragment because deleteSong reads it when OK is
			// pressed.
			fragment.deleteCheckBox = (CheckBox) v.findViewById(R.id.dia_del_mcheck);
			new AlertBuilder(fragment.context).setTitle("Delete").setView(v)
					.setPositiveButton(fragment.getString(R.string.dialog_btn_ok), new DownloadedDeleteConfirmListener(this))
					.setNegativeButton(fragment.getString(R.string.dialog_btn_cancel), new DownloadedDeleteCancelListener(this))
					.create().show();
			break;
		case 2:
			// The dialog shows item 0 preselected, and ringtoneType starts there; it changes when
			// an item is tapped.
			fragment.ringtoneType = 0;
			new AlertBuilder(fragment.context)
					.setTitle(fragment.getString(R.string.ring_picker_title))
					.setSingleChoiceItems(R.array.ring_types, 0, new RingtoneTypeListener(this))
					.setPositiveButton(R.string.dialog_btn_ok, new DownloadedRingtoneOkListener(this))
					.setNegativeButton(R.string.dialog_btn_cancel, new DownloadedRingtoneCancelListener(this))
					.create().show();
			break;
		case 3:
			fragment.shareSong(file);
			break;
		case 4:
			fragment.editSong(file);
			break;
		case 5:
			try {
				// Moves the shared cursor back to this row; getInt(0) reads the query's first
				// column, which is passed as the song id.
				cursor.moveToPosition(position);
				Intent intent = new Intent(fragment.context, EditPager.class);
				intent.putExtra("_ids", cursor.getInt(0));
				intent.putExtra("_titles", songName);
				intent.putExtra("_artists", cursor.getString(cursor.getColumnIndex("atist")));
				intent.putExtra("_albums", cursor.getString(cursor.getColumnIndex("album")));
				intent.putExtra("f_path", filePath);
				fragment.startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;

		case 6:
			// playlistNames is set on the fragment before the dialog opens, so the indexes
			// recorded by the choice listener match those addToPlaylists looks up.
			fragment.playlistNames = loadPlaylists();
			selectedPlaylists = new ArrayList();

			// A null checked array shows every box unchecked, so only the boxes the user toggles
			// are recorded.
			new AlertBuilder(fragment.context).setTitle(songName)
					.setMultiChoiceItems(fragment.playlistNames, null, new DownloadedPlaylistChoiceListener(this))
					.setPositiveButton("Confirm", new DownloadedPlaylistConfirmListener(this))
					.setNegativeButton("cancel", new DownloadedPlaylistCancelListener(this)).create().show();

			break;
		}
	}

	private String[] loadPlaylists() {
		playlistManager = PlaylistManager.getInstance();
		// Favorites always comes first, so index 0 maps to it: "Rock,Jazz" becomes ["Favorites",
		// "Rock", "Jazz"], and an empty name list leaves only ["Favorites"], since split drops the
		// trailing empty entry.
		String nms = "Favorites," + playlistManager.getPlaylistNames().trim();
		if (nms != null && nms.length() > 0) {
			playlistNames = nms.split(",");
		} else
			playlistNames = new String[] {};
		return playlistNames;
	}


}

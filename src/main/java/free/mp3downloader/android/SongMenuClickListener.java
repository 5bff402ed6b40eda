/*
 * Runs the tapped item of an artist song's menu against ArtistSongsFragment. Each case either
 * calls a fragment method at once or opens a further AlertBuilder dialog whose buttons call back
 * into the fragment. State shared between a dialog's taps and its OK button lives on the fragment
 * (selectedPosition, deleteCheckBox, playlistNames) or in selectedPlaylists here. position indexes
 * both the cursor and the fragment's songIds.
 */
package free.mp3downloader.android;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.huz.alert.AlertBuilder;

import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.search.PlaylistManager;

import java.io.File;
import java.util.ArrayList;

/**
 * The song menu of an artist's songs; which is the item index in R.array.SONGS_MENU.
 */
class SongMenuClickListener implements DialogInterface.OnClickListener {
	final ArtistSongsFragment fragment;
	final int position;
	final File file;
	final Cursor cursor;
	final String title;
	final String filePath;
	/**
	 * Holds one "index,checked" entry per toggled playlist, and only the latest state of each is
	 * kept. It is cleared each time the playlist dialog opens.
	 */
	final ArrayList<String> selectedPlaylists = new ArrayList<String>();

	SongMenuClickListener(ArtistSongsFragment fragment, int position, File file, Cursor cursor, String title, String filePath) {
		this.fragment = fragment;
		this.position = position;
		this.file = file;
		this.cursor = cursor;
		this.title = title;
		this.filePath = filePath;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Playback waits for the service binding. A negative playTrack result shows a toast
			// and skips opening the player.
			StreamingServiceManager.bind(fragment.context, new ServiceConnection() {
				public void onServiceConnected(ComponentName name, IBinder binder) {
					if (StreamingServiceManager.service != null) {
						// All of the fragment's song ids become the playlist and position indexes
						// into it, so the row order must match songIds.
						StreamingServiceManager.service.setPlaylist(fragment.songIds);
						if (StreamingServiceManager.service.playTrack(position) < 0) {
							Toast.makeText(fragment.context, "File error", Toast.LENGTH_LONG).show();
							return;
						}
					}
					// If there is no service instance, the player screen still opens.
					Intent intent = new Intent(fragment.context, PlayerPager.class);
					intent.putExtra("playFlag", "native");
					fragment.startActivity(intent);
				}

				public void onServiceDisconnected(ComponentName name) {
				}
			});
			break;
		case 1:
			View view = LayoutInflater.from(fragment.context).inflate(R.layout.dia_delete, null);
			// The checkbox is stored on the fragment, replacing any earlier one, before the dialog
			// shows.
			fragment.deleteCheckBox = (CheckBox) view.findViewById(R.id.dia_del_mcheck);
			new AlertBuilder(fragment.context).setTitle("Delete").setView(view)
					.setPositiveButton(fragment.getString(R.string.dialog_btn_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int w) {
							fragment.deleteSong(file, position);
						}
					}).setNegativeButton(fragment.getString(R.string.dialog_btn_cancel), null).create().show();
			break;
		case 2:
			// Reset to 0 to match the preselected first item, because the choice listener runs
			// only on a tap.
			fragment.selectedPosition = 0;
			new AlertBuilder(fragment.context).setTitle(fragment.getString(R.string.ring_picker_title))
					.setSingleChoiceItems(R.array.ring_types, 0, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int w) {
							fragment.selectedPosition = w;
						}
					}).setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int w) {
							if (fragment.selectedPosition == 0) {
								fragment.setAsRingtone(file);
							} else if (fragment.selectedPosition == 1) {
								fragment.setAsNotification(file);
							} else {
								fragment.setAsAlarm(file);
							}
						}
					}).setNegativeButton(R.string.dialog_btn_cancel, null).create().show();
			break;
		case 3:
			fragment.shareSong(file);
			break;
		case 4:
			fragment.editSong(file);
			break;
		case 5:
			// Moves the cursor onto the song's row before the column reads below. Column 0 is sent
			// as the id.
			cursor.moveToPosition(position);
			Intent intent = new Intent(fragment.context, EditPager.class);
			intent.putExtra("_ids", cursor.getInt(0));
			intent.putExtra("_titles", title);
			intent.putExtra("_artists", cursor.getString(cursor.getColumnIndex("m_artist")));
			intent.putExtra("_albums", cursor.getString(cursor.getColumnIndex("m_album")));
			intent.putExtra("f_path", filePath);
			fragment.startActivity(intent);
			break;
		case 6:
			// Favorites is always item 0. If the manager returns an empty string, split drops the
			// trailing empty entry and only Favorites is listed.
			fragment.playlistNames = ("Favorites," + PlaylistManager.getInstance().getPlaylistNames().trim()).split(",");
			selectedPlaylists.clear();
			new AlertBuilder(fragment.context).setTitle(title)
					.setMultiChoiceItems(fragment.playlistNames, null, new DialogInterface.OnMultiChoiceClickListener() {
						public void onClick(DialogInterface d, int w, boolean isChecked) {
							// Example: checking item 2 adds "2,true". Unchecking it later removes
							// "2,true" and adds "2,false".
							selectedPlaylists.remove(w + "," + !isChecked);
							if (!selectedPlaylists.contains(w + "," + isChecked)) {
								selectedPlaylists.add(w + "," + isChecked);
							}
						}
					}).setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int w) {
							// Puts the cursor on the song's row before each membership update
							// reads from it.
							cursor.moveToPosition(position);
							for (String choice : selectedPlaylists) {
								fragment.updatePlaylistMembership(choice.split(","), filePath, cursor);
							}
						}
					}).setNegativeButton("cancel", null).create().show();
			break;
		}
	}
}

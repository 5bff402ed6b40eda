/*
 * Handles the option chosen in a song's action list on AlbumSongsFragment, keyed by option index.
 * The options are: play through the streaming service, delete after confirmation, a ring-type
 * picker, share, editFile, an EditPager screen, or a playlist multi-choice dialog. The constructor
 * captures the row's position, file, cursor, title and path, and each follow-up listener is handed
 * this object. Several options also write state onto the fragment (deleteFileCheckBox,
 * selectedPosition, playlistNames), where it remains after onClick returns.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.huz.alert.AlertBuilder;

import free.mp3downloader.android.search.PlaylistManager;
import free.mp3downloader.android.player.service.StreamingServiceManager;

import java.io.File;
import java.util.ArrayList;

class ItemDialogClickListener implements DialogInterface.OnClickListener {
	
	
	final AlbumSongsFragment fragment;
	final int position;
	final File musicFile;
	final Cursor cursor;
	final String title;
	final String f_path;
	private String[]  playlists;
	private PlaylistManager playlistManager;
	/**
	 * Reset to a new empty list each time option 6 opens the playlist dialog.
	 */
	ArrayList<String> selectedPlaylists;
	
	ItemDialogClickListener(AlbumSongsFragment fragment, int itemPosition, File file,
			Cursor itemCursor, String itemTitle, String filePath) {
		
		this.fragment = fragment;
		position = itemPosition;
		musicFile = file;
		cursor = itemCursor;
		title = itemTitle;
		f_path = filePath;
	}

	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		case 0:

			// Playback is handed to NativePlayConnection, which is passed this listener.
			StreamingServiceManager.bind(fragment.context, new NativePlayConnection(this));
			return;
		case 1:
			LayoutInflater inflater = LayoutInflater.from(fragment.context);
			View deleteView = inflater.inflate(R.layout.dia_delete, null);
			// The checkbox is stored on the fragment, so it stays reachable by the delete dialog's
			// handlers after this method returns.
			fragment.deleteFileCheckBox =(CheckBox) deleteView.findViewById(R.id.dia_del_mcheck);
			
			AlertBuilder deleteBuilder = new AlertBuilder(fragment.context);
			deleteBuilder = deleteBuilder.setTitle("Delete");
			deleteBuilder = deleteBuilder.setView(deleteView);
			deleteBuilder = deleteBuilder.setPositiveButton(fragment.getString(R.string.dialog_btn_ok), new FileActionListener(this));
			deleteBuilder = deleteBuilder.setNegativeButton(fragment.getString(R.string.dialog_btn_cancel), new AlbumDeleteCancelListener(this));
			deleteBuilder.create().show();
			return;

		case 2:
			// ring tone
			
			AlertBuilder ringBuilder = new AlertBuilder(fragment.context);
			ringBuilder = ringBuilder.setTitle(fragment.getString(R.string.ring_picker_title));
			
			// The fragment's selectedPosition is reset to match the preselected first ring type.
			// If the user confirms without touching the list, index 0 is what is recorded.
			int checkedItem = 0;
			fragment.selectedPosition = checkedItem;
			ringBuilder = ringBuilder.setSingleChoiceItems(R.array.ring_types, checkedItem, new AlbumRingTypeChoiceListener(this));
			
			ringBuilder = ringBuilder.setPositiveButton(R.string.dialog_btn_ok, new ModeDialogClickListener(this));
			
			ringBuilder = ringBuilder.setNegativeButton(R.string.dialog_btn_cancel, new OwnerCancelListener(this));
			
			ringBuilder.create().show();
			return;
			
		case 3:
			fragment.shareFile(musicFile);
			return;
			
		case 4:
			fragment.editFile(musicFile);
			return;
			
		case 5:
			try {
				// The cursor is moved back to the row captured at construction, since it may have
				// moved since then. Column 0 is read as the id.
				cursor.moveToPosition(this.position);
				Intent intent = new Intent(fragment.context, EditPager.class);
				intent.putExtra("_ids", cursor.getInt(0));
				intent.putExtra("_titles", title);
				intent.putExtra("_artists", cursor.getString(cursor.getColumnIndex("m_artist")));
				intent.putExtra("_albums", cursor.getString(cursor.getColumnIndex("m_album")));
				intent.putExtra("f_path", f_path);
				fragment.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
			
		case 6:
			fragment.playlistNames = loadPlaylists();
			selectedPlaylists = new ArrayList<String>();
			
			AlertBuilder playlistBuilder = new AlertBuilder(fragment.context);
			playlistBuilder = playlistBuilder.setTitle(title);

			playlistBuilder = playlistBuilder.setMultiChoiceItems(fragment.playlistNames, null, new SelectionChangeListener(this));
			
			playlistBuilder = playlistBuilder.setPositiveButton("Confirm", new BatchApplyClickListener(this));
			
			playlistBuilder = playlistBuilder.setNegativeButton("cancel", new NoOpDialogListener(this));
			
			playlistBuilder.create().show();
			return;

		default:
			break;
		}
	}
	
	/**
	 * Always puts "Favorites" first, followed by the saved names after trimming. For example,
	 * "a,b" gives ["Favorites","a","b"]. An empty saved string gives "Favorites,", which splits to
	 * just ["Favorites"] because String.split drops trailing empty entries.
	 */
	private String[] loadPlaylists()
	{
		playlistManager = PlaylistManager.getInstance();
		String pl =  "Favorites," + playlistManager.getPlaylistNames().trim();
		if (pl!= null && pl.length()>0)
		{
			playlists = pl.split(",");
		}
		else
		{
			playlists = new String[0];
		}
		
		return playlists;
	}
}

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

/**
 * Handles the song options list, where which is an option index from 0 to 6; other values are
 * ignored. The cursor, position, title and path are captured when the menu is built.
 */
class ItemDialogClickListener implements DialogInterface.OnClickListener {
	
	
	final AlbumSongsFragment activity;
	final int position;
	final File musicFile;
	final Cursor cursor;
	final String title;
	final String f_path;
	private String[]  playlists;
	private PlaylistManager playlistManager;
	ArrayList<String> selectedPlaylists;
	
	ItemDialogClickListener(AlbumSongsFragment fragment, int itemPosition, File file,
			Cursor itemCursor, String itemTitle, String filePath) {
		
		activity = fragment;
		position = itemPosition;
		musicFile = file;
		cursor = itemCursor;
		title = itemTitle;
		f_path = filePath;
	}

	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		case 0:

			// Playback begins only after the streaming service binds.
			NativePlayConnection pc = new NativePlayConnection(this);
			StreamingServiceManager.bind(activity.context,pc);
			return;
		case 1:
			LayoutInflater inflater = LayoutInflater.from(activity.context);
			View deleteView = inflater.inflate(R.layout.dia_delete, null);
			// The checkbox is kept on the fragment so the delete listener can read its state after
			// OK.
			activity.deleteFileCheckBox =(CheckBox) deleteView.findViewById(R.id.dia_del_mcheck);
			
			AlertBuilder dacb = new AlertBuilder(activity.context);
			dacb = dacb.setTitle("Delete");
			dacb = dacb.setView(deleteView);
			String okText = activity.getString(R.string.dialog_btn_ok);
			FileActionListener deleteListener = new FileActionListener(this);
			dacb = dacb.setPositiveButton(okText, deleteListener);
			String cancelText = activity.getString(R.string.dialog_btn_cancel);
			AlbumDeleteCancelListener cancelListener = new AlbumDeleteCancelListener(this);
			dacb = dacb.setNegativeButton(cancelText, cancelListener);
			dacb.create().show();
			return;

		case 2:
			// ring tone
			
			AlertBuilder acb = new AlertBuilder(activity.context);
			acb = acb.setTitle(activity.getString(R.string.ring_picker_title));
			
			int ringTypes = R.array.ring_types;
			// The ring-type choice starts with the first entry selected.
			int checkedItem = 0;
			activity.selectedPosition = checkedItem;
			AlbumRingTypeChoiceListener sl = new AlbumRingTypeChoiceListener(this);
			acb = acb.setSingleChoiceItems(ringTypes, checkedItem, sl);
			
			int okRes = R.string.dialog_btn_ok;
			ModeDialogClickListener sl2 = new ModeDialogClickListener(this);
			acb = acb.setPositiveButton(okRes, sl2);
			
			int cancelRes = R.string.dialog_btn_cancel;
			OwnerCancelListener sl3 = new OwnerCancelListener(this);
			acb = acb.setNegativeButton(cancelRes, sl3);
			
			acb.create().show();
			return;
			
		case 3:
			activity.shareFile(musicFile);
			return;
			
		case 4:
			activity.editFile(musicFile);
			return;
			
		case 5:
			// Any exception here is only printed, and the edit screen does not open.
			try {
				// The cursor is shared, so it must be moved to this item before any column is
				// read. Column 0 supplies the id.
				cursor.moveToPosition(this.position);
				Intent intent = new Intent(activity.context, EditPager.class);
				intent.putExtra("_ids", cursor.getInt(0));
				intent.putExtra("_titles", title);
				intent.putExtra("_artists", cursor.getString(cursor.getColumnIndex("m_artist")));
				intent.putExtra("_albums", cursor.getString(cursor.getColumnIndex("m_album")));
				intent.putExtra("f_path", f_path);
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
			
		case 6:
			// Playlist names are reloaded each time this option is used, and the selection starts
			// empty.
			activity.playlistNames = loadPlaylists();
			selectedPlaylists = new ArrayList<String>();
			
			String dialogTitle = title;
			AlertBuilder ab = new AlertBuilder(activity.context);
			ab = ab.setTitle(dialogTitle);

			String[] names = activity.playlistNames;
			SelectionChangeListener cl = new SelectionChangeListener(this);
			// A null checked array means no playlist is preselected.
			ab = ab.setMultiChoiceItems(names, null, cl);
			
			BatchApplyClickListener mol = new BatchApplyClickListener(this);
			ab = ab.setPositiveButton("Confirm", mol);
			
			NoOpDialogListener pvclick = new NoOpDialogListener(this);
			ab = ab.setNegativeButton("cancel", pvclick);
			
			ab.create().show();
			return;

		default:
			break;
		}
	}
	
	/**
	 * Prefixes "Favorites" to the manager's comma-separated names, e.g. "Rock,Jazz" gives
	 * [Favorites, Rock, Jazz]. With no names, "Favorites," splits to just [Favorites] because
	 * split drops trailing empty strings.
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

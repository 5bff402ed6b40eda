/*
 * On a tap in the file list, an MP3 file opens a song action dialog, and anything else is passed
 * to the file manager to open. For an MP3, it stores the file, copies the sibling folders' names
 * and paths onto the activity and computes the track's play index. It then wires all four dialog
 * buttons to SongDialogClickListener instances, which read this shared activity state.
 */
package free.mp3downloader.android;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import free.mp3downloader.android.library_manager.browser.FileItem;

import java.io.File;
import java.util.ArrayList;

class SongItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;
	
	SongItemClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		activity.selectedFile = ((FileItem) activity.fileManager.getAdapter().getItem(position)).file;

		// The suffix check is case-sensitive, so "song.MP3" does not qualify and is opened as a
		// plain item.
		if ((activity.selectedFile.isFile()) && (activity.selectedFile.toString().endsWith(".mp3"))) {
			ArrayList  subdirs = activity.listSubdirectories(activity.selectedFile.getParentFile());

			activity.subdirNames = new String[subdirs.size()];
			activity.subdirPaths = new String[subdirs.size()];

			int i = 0;
			
			while (i < subdirs.size()) {
				// Index 0 of each entry goes to subdirNames and index 1 to subdirPaths, so the two
				// arrays stay parallel.
				String[] subdir = (String[]) subdirs.get(i);
				activity.subdirNames[i] = subdir[0];
				activity.subdirPaths[i] = subdir[1];
				i += 1;
			}

			// The play index subtracts the folder count from the list position. For example, with
			// 3 folders, list position 5 becomes play position 2. This matches the file-only
			// playlist that SongDialogPlayConnection builds when folder rows come first in the
			// list.
			if (activity.subdirNames.length != 0) {
				activity.playPosition = position - activity.subdirNames.length;
			} else {
				activity.playPosition = position;
			}

			activity.songDialog = new Dialog(activity,
					R.style.myDialogTheme);
			LinearLayout layout = (LinearLayout) activity.getLayoutInflater()
					.inflate(R.layout.my_musiclist_action, null);

			activity.dialogTitle = ((TextView) layout
					.findViewById(R.id.song_dialog_title));
			activity.playButton = ((Button) layout
					.findViewById(R.id.song_dialog_play));

			activity.deleteButton = ((Button) layout
					.findViewById(R.id.song_dialog_delete));
			activity.moveButton = ((Button) layout
					.findViewById(R.id.song_dialog_move));

			activity.shareButton = ((Button) layout
					.findViewById(R.id.song_dialog_share));

			activity.songDialog.setContentView(layout);
			activity.songDialog.setCanceledOnTouchOutside(true);
			activity.songDialog.show();

			activity.playButton.setOnClickListener(new SongDialogClickListener(activity));

			activity.deleteButton.setOnClickListener(new SongDialogClickListener(activity));

			activity.moveButton.setOnClickListener(new SongDialogClickListener(activity));

			activity.shareButton.setOnClickListener(new SongDialogClickListener(activity));

			activity.dialogTitle.setText(activity.selectedFile.getName());
		}
		else
		{
			activity.fileManager.openItem(position);
		}
	}
}

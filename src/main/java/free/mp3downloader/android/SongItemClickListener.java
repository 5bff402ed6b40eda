package free.mp3downloader.android;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import free.mp3downloader.android.library_manager.browser.FileBrowser;

import free.mp3downloader.android.library_manager.browser.FileItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles taps in the file browser. An .mp3 file opens the song action dialog; anything else goes
 * to the file manager.
 */
class SongItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;
	
	SongItemClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		ListAdapter adapter = activity.fileManager.getAdapter();
		Object item = adapter.getItem(position);
		File file = ((FileItem) item).file;
		activity.selectedFile = file;

		File selected = activity.selectedFile;
		// Only regular files whose path ends in ".mp3" get the dialog. The match is
		// case-sensitive, so ".MP3" falls through to the file manager.
		if ((selected.isFile()) && (activity.selectedFile.toString().endsWith(".mp3"))) {
			File selectedFile = activity.selectedFile;
			File parentDir = selectedFile.getParentFile();

			// Each element is read as a String[] with the name at index 0 and the path at index 1.
			// The two activity arrays stay index-aligned.
			ArrayList  subdirs = activity.listSubdirectories(parentDir);

			activity.subdirNames = new String[subdirs.size()];
			activity.subdirPaths = new String[subdirs.size()];

			int i = 0;
			
			while (i < subdirs.size()) {
				String[] subdir = (String[]) subdirs.get(i);
				activity.subdirNames[i] = subdir[0];
				activity.subdirPaths[i] = subdir[1];
				i += 1;
			}

			if (activity.subdirNames.length != 0) {
				int playPosition = position - activity.subdirNames.length;
				activity.playPosition = playPosition;
			} else {
				activity.playPosition = position;
			}

			// The dialog and its widgets are kept on the activity because SongDialogClickListener
			// and its follow-up listeners read them from there.
			Dialog dialog = new Dialog(activity,
					R.style.myDialogTheme);
			activity.songDialog = dialog;
			MainActivity mainActivity = activity;
			LinearLayout layout = (LinearLayout) mainActivity.getLayoutInflater()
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

			Dialog contentDialog = activity.songDialog;
			contentDialog.setContentView(layout);
			Dialog touchDialog = activity.songDialog;
			touchDialog.setCanceledOnTouchOutside(true);
			Dialog shownDialog = activity.songDialog;
			shownDialog.show();

			Button playButton = activity.playButton;
			// Every button gets its own instance of the same listener, which dispatches on the
			// clicked view's id.
			SongDialogClickListener  sl = new SongDialogClickListener(
					activity);
			playButton.setOnClickListener(sl);

			Button deleteButton = activity.deleteButton;
			sl = new SongDialogClickListener(activity);
			deleteButton.setOnClickListener(sl);

			Button moveButton = activity.moveButton;
			sl = new SongDialogClickListener(activity);
			moveButton.setOnClickListener(sl);

			Button shareButton = activity.shareButton;
			sl = new SongDialogClickListener(activity);
			shareButton.setOnClickListener(sl);

			TextView title = activity.dialogTitle;
			// The title shows the bare file name, without its directory.
			String name = activity.selectedFile.getName();
			title.setText(name);
		}
		else
		{
			// Folders and non-mp3 files are opened by list position.
			FileBrowser manager = activity.fileManager;
			manager.openItem(position);
		}
	}
}

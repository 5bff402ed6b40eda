/*
 * Runs as the playlist dialog's confirm action, working from the ItemDialogClickListener state
 * that SelectionChangeListener fills while boxes change.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

// applies each recorded playlist choice to the song at the stored position
class BatchApplyClickListener implements DialogInterface.OnClickListener {

	final ItemDialogClickListener dialogState;

	BatchApplyClickListener(ItemDialogClickListener dialogState) {
		this.dialogState = dialogState;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The cursor is moved first because updatePlaylistMembership reads the song from the
		// cursor's current row.
		dialogState.cursor.moveToPosition(dialogState.position);
		for (int i = 0; i < dialogState.selectedPlaylists.size(); i++) {
			// Splitting gives [playlist index, "true" or "false"].
			String[] choice = dialogState.selectedPlaylists.get(i).split(",");
			dialogState.fragment.updatePlaylistMembership(choice,
					dialogState.f_path, dialogState.cursor);
		}
	}
}

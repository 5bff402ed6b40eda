package free.mp3downloader.android;

import android.content.DialogInterface;

// records each playlist checkbox change as "index,checked"
class SelectionChangeListener implements DialogInterface.OnMultiChoiceClickListener {
	final ItemDialogClickListener dialogState;

	SelectionChangeListener(ItemDialogClickListener dialogState) {
		this.dialogState = dialogState;
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// An identical pair is stored once. Checking then unchecking the same box stores two
		// entries, and both get applied.
		String info = which + "," + isChecked;
		if (!dialogState.selectedPlaylists.contains(info)) {
			dialogState.selectedPlaylists.add(info);
		}
	}
}

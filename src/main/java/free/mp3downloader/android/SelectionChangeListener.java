package free.mp3downloader.android;

import android.content.DialogInterface;

// records each playlist checkbox's last change as "index,checked"
class SelectionChangeListener implements DialogInterface.OnMultiChoiceClickListener {
	final ItemDialogClickListener dialogState;

	SelectionChangeListener(ItemDialogClickListener dialogState) {
		this.dialogState = dialogState;
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// A box's new state replaces its earlier one, so checking then unchecking the same box
		// stores only "index,false".
		String info = which + "," + isChecked;
		dialogState.selectedPlaylists.remove(which + "," + !isChecked);
		if (!dialogState.selectedPlaylists.contains(info)) {
			dialogState.selectedPlaylists.add(info);
		}
	}
}

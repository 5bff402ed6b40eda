package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Deletes through the activity held by ItemDialogClickListener, using its file and position.
 */
class FileActionListener implements DialogInterface.OnClickListener {
	
	final ItemDialogClickListener action;
	
	FileActionListener(ItemDialogClickListener action){
		this.action = action;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
			action.activity.deleteSong(action.musicFile, action.position);	
	}

}

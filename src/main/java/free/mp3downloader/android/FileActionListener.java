package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Deletes through the fragment held by ItemDialogClickListener, using its file and position.
 */
class FileActionListener implements DialogInterface.OnClickListener {
	
	final ItemDialogClickListener action;
	
	FileActionListener(ItemDialogClickListener action){
		this.action = action;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
			action.fragment.deleteSong(action.musicFile, action.position);	
	}

}

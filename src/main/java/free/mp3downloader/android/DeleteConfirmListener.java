/*
 * When its dialog item is chosen, deletes the rows of the fragment's current list table whose
 * m_fpath equals the file's absolute path, leaving songIds, other tables and the disk untouched.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener { 	
	
	final File file;
	final CustomListSongsFragment fragment;

	DeleteConfirmListener(CustomListSongsFragment f, File file)
	{
		this.fragment = f;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) { 
		String absPath = file.getAbsolutePath();
		fragment.library.delete(fragment.listName,  "m_fpath=?",  new String[] {absPath});
	} 

}

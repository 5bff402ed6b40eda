/*
 * Removes the AllSongContract row for one file path when its dialog button is pressed; this code
 * leaves the file on disk alone.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

import free.mp3downloader.android.library_manager.AllSongContract;

class DeleteSongListener implements DialogInterface.OnClickListener{
	final SongListFragment fragment;
	final String filePath;
	DeleteSongListener(SongListFragment fragment,String filePath){
		this.fragment = fragment;	
		this.filePath = filePath;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Deletes every row with exactly this path, so duplicate rows are removed together.
		fragment.context.getContentResolver().delete(AllSongContract.contentUri,
				"m_fpath = ?", new String[]{filePath});
	}
	
}

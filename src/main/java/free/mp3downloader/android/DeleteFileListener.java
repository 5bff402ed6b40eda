/*
 * Dialog listener that deletes the library row whose m_fpath equals the given path, reaching the
 * content resolver through the host fragment's context.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

import free.mp3downloader.android.library_manager.AllSongContract;

class DeleteFileListener implements DialogInterface.OnClickListener{
	final AlbumSongsFragment host;
	final String filePath;

    DeleteFileListener(AlbumSongsFragment host, String filePath)
    {
      this.host = host;
      this.filePath = filePath;
    }

    @Override
	public void onClick(DialogInterface dialog, int which)
    {
      // Only the database row is removed here; nothing in this code touches the file on disk.
      this.host.context.getContentResolver().delete(
    		  				AllSongContract.contentUri,
		    		  		"m_fpath = ?",
		    		  		new String[]{filePath});
    }
    
}

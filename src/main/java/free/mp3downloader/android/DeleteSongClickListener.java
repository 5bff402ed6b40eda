/*
 * Dialog action for a song whose file is gone. It deletes only the song's library row, matched by
 * path, through the content resolver.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

import free.mp3downloader.android.library_manager.AllSongContract;

class DeleteSongClickListener implements DialogInterface.OnClickListener {
	final ArtistSongsFragment fragment;
	final String filePath;

	DeleteSongClickListener(ArtistSongsFragment fragment, String filePath) {
		this.fragment = fragment;
		this.filePath = filePath;
	}

	public void onClick(DialogInterface dialog, int which) {
		fragment.context.getContentResolver().delete(
				AllSongContract.contentUri,
				"m_fpath = ?",
				new String[] { filePath });
	}
}

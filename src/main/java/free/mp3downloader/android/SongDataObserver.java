/*
 * Rebuilds the fragment's song-id list whenever the watched cursor reports a change, keeping it
 * aligned with list positions.
 */
package free.mp3downloader.android;

import android.database.DataSetObserver;

class SongDataObserver extends DataSetObserver {

	final DownloadedSongsQueryHandler handler;
	
	SongDataObserver(DownloadedSongsQueryHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onChanged() {
		super.onChanged();
		handler.adapter.collectSongIds(handler.adapter.fragment.cursor);
	}
}

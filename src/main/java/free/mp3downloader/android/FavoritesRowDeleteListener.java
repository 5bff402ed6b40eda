package free.mp3downloader.android;

import android.content.DialogInterface;

import free.mp3downloader.android.library_manager.AllSongContract;

/**
 * Removes the song table rows for the path when a missing file's delete entry is chosen. The file
 * and other tables are left alone.
 */
class FavoritesRowDeleteListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;
    final String path;

    FavoritesRowDeleteListener(FavoritesFragment paramfragment,
                          String paramString) {
        fragment = paramfragment;
        path = paramString;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.fragment.context.getContentResolver().delete(AllSongContract.contentUri,
                "m_fpath = ?", new String[]{this.path});

    }
}

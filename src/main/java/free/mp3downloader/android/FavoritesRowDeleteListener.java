/*
 * Handles the one-item menu shown when a favorite's file is missing. It removes the all-songs rows
 * with that path whatever item was chosen, and leaves the other tables, ids and the list
 * untouched.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

import free.mp3downloader.android.library_manager.AllSongContract;

class FavoritesRowDeleteListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;
    final String path;

    FavoritesRowDeleteListener(FavoritesFragment fragment,
                          String path) {
        this.fragment = fragment;
        this.path = path;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.fragment.context.getContentResolver().delete(AllSongContract.contentUri,
                "m_fpath = ?", new String[]{this.path});

    }
}

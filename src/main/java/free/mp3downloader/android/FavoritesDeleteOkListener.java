/*
 * Positive-button handler of the delete dialog. It hands the menu listener's file and list
 * position to FavoritesFragment.deleteFile, which reads the dialog's checkbox to decide whether
 * the file itself is removed.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class FavoritesDeleteOkListener implements DialogInterface.OnClickListener {
    final FavoritesMenuListener menuListener;

    FavoritesDeleteOkListener(FavoritesMenuListener favoritesMenuListener) {
        menuListener = favoritesMenuListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.menuListener.fragment.deleteFile(this.menuListener.file, this.menuListener.position);
    }
}

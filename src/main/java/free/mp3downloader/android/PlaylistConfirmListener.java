/*
 * Confirm handler of the playlist dialog: passes each recorded "index,checked" pair, split on the
 * comma, to updatePlaylistEntry with the song's path and cursor.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class PlaylistConfirmListener implements DialogInterface.OnClickListener {
    final FavoritesMenuListener menuListener;

    PlaylistConfirmListener(FavoritesMenuListener favoritesMenuListener) {
        menuListener = favoritesMenuListener;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Moved once before the loop, since updatePlaylistEntry reads the song's columns from the
        // cursor's current row.
        this.menuListener.cursor.moveToPosition(this.menuListener.position);

        for (int k = 0; k < this.menuListener.selectedItems.size(); k++) {
            String[] value = ((String) this.menuListener.selectedItems.get(k))
                    .split(",");

            this.menuListener.fragment.updatePlaylistEntry(value, this.menuListener.path, this.menuListener.cursor);
        }
    }
}

/*
 * Records box toggles of the playlist dialog in the menu listener's selectedItems, where
 * PlaylistConfirmListener applies them; at most one entry per box is kept.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class PlaylistChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final FavoritesMenuListener menuListener;

    PlaylistChoiceListener(FavoritesMenuListener favoritesMenuListener) {
        menuListener = favoritesMenuListener;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt,
                        boolean paramBoolean) {
        // Records each box's last "index,checked" pair. Checking then unchecking playlist 2 keeps
        // only "2,false".
        this.menuListener.selectedItems.remove(paramInt + "," + !paramBoolean);
        // The contains check keeps a repeated state from being added twice.
        if (!this.menuListener.selectedItems.contains(paramInt + "," + paramBoolean))
            this.menuListener.selectedItems.add(paramInt + "," + paramBoolean);
    }
}

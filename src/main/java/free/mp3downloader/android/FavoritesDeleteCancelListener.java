/*
 * Negative-button handler of the favorites delete dialog; both its constructor and onClick do
 * nothing.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class FavoritesDeleteCancelListener implements DialogInterface.OnClickListener {
    FavoritesDeleteCancelListener(FavoritesMenuListener favoritesMenuListener) {
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}

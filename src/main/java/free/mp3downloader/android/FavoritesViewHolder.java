/*
 * Caches the five text views of one favorites row; the constructor ignores its adapter argument.
 */
package free.mp3downloader.android;

import android.widget.TextView;

class FavoritesViewHolder {
    TextView titleView;
    TextView artistView;
    TextView albumView;
    TextView durationView;
    TextView positionView;

    FavoritesViewHolder(FavoritesCursorAdapter favoritesCursorAdapter) {
    }
}

/*
 * Click handler that starts MyFavoritesPager_1 from the held MySongsFragment, using the context
 * that fragment saved in onCreateView.
 */
package free.mp3downloader.android;

import android.content.Intent;
import android.view.View;

class OpenFavoritesListener implements View.OnClickListener {
    final MySongsFragment fragment;

    OpenFavoritesListener(MySongsFragment mysongsFragment) {
        fragment = mysongsFragment;
    }

    public void onClick(View v) {
        this.fragment.startActivity(new Intent(this.fragment.context, MyFavoritesPager_1.class));
    }
}

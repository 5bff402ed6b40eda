/*
 * Click handler that starts MyCustomPager from the held MySongsFragment, using the context that
 * fragment saved in onCreateView.
 */
package free.mp3downloader.android;

import android.content.Intent;
import android.view.View;

class OpenCustomListener implements View.OnClickListener {
    final MySongsFragment fragment;

    OpenCustomListener(MySongsFragment mysongsFragment) {
        fragment = mysongsFragment;
    }

    public void onClick(View v) {
        this.fragment.startActivity(new Intent(this.fragment.context, MyCustomPager.class));
    }
}

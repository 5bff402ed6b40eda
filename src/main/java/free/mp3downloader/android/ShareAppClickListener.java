/*
 * Builds a recommendation message from the app name and a store link for this package, then hands
 * it to Browser.sendString to share as plain text.
 */
package free.mp3downloader.android;

import android.provider.Browser;
import android.view.View;

class ShareAppClickListener implements View.OnClickListener {
    final Main_pager0 activity;

    ShareAppClickListener(Main_pager0 activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("The app of ").append(this.activity.getString(R.string.app_name)).append(" provides millions of songs for you to enjoy online listening with brilliant sound quality or download for free.").append("Therefore I highly recommend it to you, sincerely hope you will love it. ").append("http://market.android.com/details?id=").append(this.activity.context.getPackageName());
            // Any exception from building or sending the message is swallowed, so a failure shows
            // nothing to the user.
            Browser.sendString(activity.context, stringBuilder.toString());
        } catch (Exception e){}
    }
}

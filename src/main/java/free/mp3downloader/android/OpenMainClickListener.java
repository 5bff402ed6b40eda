/*
 * Opens MainActivity, adding the scan screen's listName as the "listname" extra only when it is
 * not null.
 */
package free.mp3downloader.android;

import android.content.Intent;
import android.view.View;

class OpenMainClickListener implements View.OnClickListener
{
    final ScanActivity activity;

    OpenMainClickListener(ScanActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {

        Intent intent = new Intent(activity, MainActivity.class);
        if (activity.listName != null)
        {
            intent.putExtra("listname", activity.listName);
        }
        activity.startActivity(intent);
    }
}

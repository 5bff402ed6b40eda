/*
 * Opens ScanningActivity with "flag1" set to 0. It adds listName as the "listname" extra only when
 * it is not null, the same extra OpenMainClickListener passes.
 */
package free.mp3downloader.android;

import android.content.Intent;
import android.view.View;

class OpenScanningClickListener implements View.OnClickListener
{
    final ScanActivity activity;

    OpenScanningClickListener(ScanActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {

        Intent intent = new Intent(activity, ScanningActivity.class);
        if (activity.listName != null)
        {
            intent.putExtra("listname", activity.listName);
        }
        intent.putExtra("flag1", 0);
        activity.startActivity(intent);
    }
}

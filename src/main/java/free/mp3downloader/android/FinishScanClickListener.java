/*
 * On click, sets cancelled on the given item holder and then finishes the scanning activity. The
 * flag is set before finish is called.
 */
package free.mp3downloader.android;

import android.view.View;

import free.mp3downloader.android.library_manager.download.ItemViewHolder;

class FinishScanClickListener implements View.OnClickListener
{
    final ScanningActivity activity;
    final ItemViewHolder       item;

    FinishScanClickListener(ScanningActivity activity,
        ItemViewHolder item)
    {
        this.activity = activity;
        this.item = item;
    }

    public void onClick(View v)
    {
        item.cancelled = true;
        activity.finish();
    }
}

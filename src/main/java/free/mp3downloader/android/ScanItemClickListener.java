/*
 * Routes a tap on a list row to MainActivity1_scan's file manager, which opens the item at that
 * position.
 */
package free.mp3downloader.android;

import android.view.View;
import android.widget.AdapterView;

class ScanItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity1_scan activity;
	
	ScanItemClickListener(MainActivity1_scan scanActivity) {
		activity = scanActivity;
	}

	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		activity.fileManager.openItem(position);
	}
}

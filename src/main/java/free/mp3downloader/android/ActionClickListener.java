/*
 * Forwards a view click to the owning MainActivity1 so that it shows its new-folder dialog.
 */
package free.mp3downloader.android;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
	final MainActivity1 activity;
	
	ActionClickListener(MainActivity1 mainActivity) {
		activity = mainActivity;
	}

	public void onClick(View view) {
		activity.showNewFolderDialog();
	}
}

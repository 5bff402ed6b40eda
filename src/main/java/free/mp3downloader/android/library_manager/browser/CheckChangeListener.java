/*
 * Writes a row checkbox's state back into its item's selected flag, relying on the checkbox id
 * having been set to the row position when the row was bound.
 */
package free.mp3downloader.android.library_manager.browser;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final FileListAdapter adapter;

	CheckChangeListener(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			((FileItem) adapter.getItem(buttonView.getId())).selected = true;
		} else {
			((FileItem) adapter.getItem(buttonView.getId())).selected = false;
		}
	}

}

/*
 * Closes the new-folder dialog that the owning listener opened, without creating anything.
 */
package free.mp3downloader.android.library_manager.browser;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final NewFolderClickListener parent;

	CancelClickListener(NewFolderClickListener parent) {
		this.parent = parent;
	}

	// 取消
	@Override
	public void onClick(View v) {
		parent.dialog.dismiss();
	}

}

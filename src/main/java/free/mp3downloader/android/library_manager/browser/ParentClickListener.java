/*
 * Moves up one level only while the parent path is at least as long as the root path, so the back
 * button stops at the download root.
 */
package free.mp3downloader.android.library_manager.browser;

import android.view.View;

class ParentClickListener implements View.OnClickListener {
	final FileBrowser browser;

	ParentClickListener(FileBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		if(FileBrowser.rootDir.length()<=browser.currentDir.getParentFile().toString().length())//已在音乐文件夹根目录时不再回退
		browser.goUp();
	}
}

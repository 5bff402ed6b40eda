/*
 * Returns the browser to the download root by relisting the static root path, as
 * FileBrowser.refresh does.
 */
package free.mp3downloader.android.library_manager.browser;

import android.view.View;

import java.io.File;

class HomeClickListener implements View.OnClickListener {
	final FileBrowser browser;

	HomeClickListener(FileBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		browser.listDirectory(new File(FileBrowser.rootDir));
	}

}

/*
 * Keeps the browser's writable flag in step with the listing by rechecking the current directory
 * each time the adapter reports changed data.
 */
package free.mp3downloader.android.library_manager.browser;

import android.database.DataSetObserver;

class AdapterChangeObserver extends DataSetObserver {

	final FileBrowser browser;

	AdapterChangeObserver(FileBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		// 执行这个方法是在数据发生改变之后执行，此处检测是否可以进行文件相关操作
		browser.updateWritable();
	}

}

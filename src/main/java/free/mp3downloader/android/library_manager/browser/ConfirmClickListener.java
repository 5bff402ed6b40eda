/*
 * Handles the confirm button of the new-folder dialog. It reads the typed name, shortens and
 * checks it, and creates the folder under the browser's current directory if nothing by that name
 * exists there. The relist and dismiss at the end run on every path, so an illegal or existing
 * name shows its toast and still closes the dialog.
 */
package free.mp3downloader.android.library_manager.browser;

import android.view.View;
import android.widget.Toast;

import java.io.File;

class ConfirmClickListener implements View.OnClickListener {

	final NewFolderClickListener parent;

	ConfirmClickListener(NewFolderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {

		// 获得用户输入的文件名
		String nameInputString = parent.browser.nameInput.getText().toString()
				.trim();
		// 判断用户是否输入了名称
		if (nameInputString == null) {
			Toast.makeText(parent.activity, "Please Enter a Folder name",
					Toast.LENGTH_SHORT).show();
		} else {
			// 判断名称的长度，是否含有非法字符
			if (nameInputString.length() >= 8) {
				String newName = nameInputString.substring(0, 8);
				nameInputString = newName;
			}
			// 支持空格；^(?!_)表示不能_开头，(?!.*?_$)表示不能_结尾
			Boolean nameType=nameInputString.matches("^(?!_)(?!.*?_$)[a-z A-Z0-9_\u4e00-\u9fa5]+$");
			// A length below 1 catches an empty input, because trim leaves empty text when only
			// spaces were typed.
			if (nameInputString.length() < 1 || !nameType) {
				Toast.makeText(parent.activity, "Illegal Folder Name",
						Toast.LENGTH_SHORT).show();
			} else {
				// 判断文件夹是否存在
				File file = new File(parent.browser.currentDir + "/"
						+ nameInputString);
				// exists is true for a plain file as well, so a file with the same name also
				// blocks creation.
				if (!file.exists()) {
					// 文件夹不存在时
					file.mkdirs();
				} else {
					Toast.makeText(parent.activity, "Folder is exists,Please re-enter",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		parent.browser.listDirectory(parent.browser.currentDir);
		parent.dialog.dismiss();

	}

}

/*
 * Opens the new-folder dialog on each click. A fresh Dialog is built from the dialog layout, and
 * its name field and buttons are stored on the browser, where ConfirmClickListener reads the typed
 * name. The dialog field is replaced on each click and is what the confirm and cancel listeners
 * dismiss.
 */
package free.mp3downloader.android.library_manager.browser;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import free.mp3downloader.android.R;

class NewFolderClickListener implements View.OnClickListener {
	final FileBrowser browser;
	Dialog dialog;
	final Activity activity;

	NewFolderClickListener(FileBrowser browser, Activity activity) {
		this.browser = browser;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Built anew each time, so the child listeners always close the latest dialog.
		dialog = new Dialog(activity, R.style.myDialogTheme);
		LinearLayout linearlayout = (LinearLayout) activity.getLayoutInflater()
				.inflate(R.layout.new_folder_dialog, null);
		browser.nameInput = (EditText) linearlayout
				.findViewById(R.id.edit_folder_name);
		browser.confirmButton = (Button) linearlayout
				.findViewById(R.id.btn_folder_confirm);
		browser.cancelButton = (Button) linearlayout
				.findViewById(R.id.btn_folder_cancel);

		dialog.setContentView(linearlayout);//加载新的布局
		dialog.setCanceledOnTouchOutside(true);//点击非对话框区域退出
		dialog.show();//显示对话框

		browser.confirmButton.setOnClickListener(new ConfirmClickListener(this));
		browser.cancelButton.setOnClickListener(new CancelClickListener(this));

	}

}

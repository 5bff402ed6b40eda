package free.mp3downloader.android;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;

/**
 * Asked after a ringtone is saved: make it the default, give it to a contact, or do nothing; the
 * id of the button pressed goes out as response.arg1.
 */
class AfterSaveActionDialog extends Dialog implements View.OnClickListener {
	final Message response;

	AfterSaveActionDialog(Context context, Message response) {
		super(context);
		this.response = response;
		setContentView(R.layout.after_save_action);
		setTitle(R.string.alert_title_success);
		findViewById(R.id.button_make_default).setOnClickListener(this);
		findViewById(R.id.button_choose_contact).setOnClickListener(this);
		findViewById(R.id.button_do_nothing).setOnClickListener(this);
	}

	public void onClick(View v) {
		response.arg1 = v.getId();
		response.sendToTarget();
		dismiss();
	}
}

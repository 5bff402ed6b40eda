/*
 * Collects a name and a file kind from the user and hands them back through a Message the caller
 * prepared, so the caller's Handler receives the choice later. Cancel closes without sending
 * anything.
 */
package free.mp3downloader.android;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * The editor's save dialog: a title and a kind (R.array.file_kinds, in the order of the FILE_KIND
 * values); Save sends them as response.obj and response.arg1.
 */
class FileSaveDialog extends Dialog implements View.OnClickListener {
	/**
	 * arg1 gets the raw spinner position, so picking the fourth item yields 3, FILE_KIND_RINGTONE.
	 */
	static final int FILE_KIND_MUSIC = 0;
	static final int FILE_KIND_ALARM = 1;
	static final int FILE_KIND_NOTIFICATION = 2;
	static final int FILE_KIND_RINGTONE = 3;

	final Message response;
	final EditText filename;
	final Spinner typeSpinner;

	FileSaveDialog(Context context, String title, Message response) {
		super(context);
		this.response = response;
		setContentView(R.layout.file_save);
		setTitle(R.string.file_save_title);
		filename = (EditText) findViewById(R.id.filename);
		filename.setText(title);
		typeSpinner = (Spinner) findViewById(R.id.ringtone_type);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.file_kinds,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(adapter);
		// The spinner opens on the ringtone kind.
		typeSpinner.setSelection(FILE_KIND_RINGTONE);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.save) {
			// getText returns the field's Editable, not a String, so the receiver must convert it.
			response.obj = filename.getText();
			response.arg1 = typeSpinner.getSelectedItemPosition();
			response.sendToTarget();
		}
		// Both buttons reach this, so Cancel only dismisses.
		dismiss();
	}
}

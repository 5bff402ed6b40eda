/*
 * Records the tapped ring type index on the fragment; the dialog's OK listener acts on it later.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class RingtoneTypeListener implements DialogInterface.OnClickListener {

	final SongActionListener action;

	RingtoneTypeListener(SongActionListener action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		action.fragment.ringtoneType = which;
	}

}

package free.mp3downloader.android;

import android.content.DialogInterface;

import free.mp3downloader.android.library_manager.HistoryContract;

/**
 * Removes every history row for the path; the file and the other tables are left as they are.
 */
final class HistoryDeleteListener implements DialogInterface.OnClickListener
{
	final HistoryFragment fragment;
	final String f_path;
	
	HistoryDeleteListener(HistoryFragment fragment, String f_path)
	{
		this.fragment = fragment;
		this.f_path = f_path;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		fragment.context.getContentResolver().delete(
				HistoryContract.contentUri, "hp_fpath = ?", 
				new String[]{f_path});
	}
}

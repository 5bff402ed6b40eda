package free.mp3downloader.android;

import android.content.DialogInterface;

import free.mp3downloader.android.library_manager.AllSongContract;

class DeleteSongListener3
  implements DialogInterface.OnClickListener
{
  final SongItemClickListener2 listener;
  final String path;

  DeleteSongListener3(SongItemClickListener2 songitemclicklistener2, String paramString)
  {
    this.listener = songitemclicklistener2;
    this.path = paramString;
  }

  /**
   * Removes every library row with exactly this path. Any item of the dialog triggers it.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    listener.pager.context.getContentResolver().delete(AllSongContract.contentUri, "m_fpath = ?", new String[] { this.path });
  }
}

/*
 * Dialog item handler that deletes the library rows whose m_fpath equals the stored path, using
 * the pager context's content resolver and AllSongContract.contentUri.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

import free.mp3downloader.android.library_manager.AllSongContract;

class SongsDeleteListener
  implements DialogInterface.OnClickListener
{
  final SongsItemClickListener listener;
  final String path;

  SongsDeleteListener(SongsItemClickListener itemClickListener, String paramString)
  {
    this.listener = itemClickListener;
    this.path = paramString;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The path is passed as a selection argument, so quotes or other characters in it are not
    // parsed as SQL.
    listener.pager.context.getContentResolver().delete(AllSongContract.contentUri, "m_fpath = ?", new String[] { this.path });
  }
}

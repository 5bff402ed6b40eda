/*
 * Dialog click handler that reaches the songs pager through the stored SongsMenuListener and
 * deletes that menu's file at its list position.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class ConfirmDeleteListener
  implements DialogInterface.OnClickListener
{
  final SongsMenuListener menu;

  ConfirmDeleteListener(SongsMenuListener menuListener)
  {
    this.menu = menuListener;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.menu.listener.pager.deleteSong(this.menu.file, this.menu.position);
  }
}

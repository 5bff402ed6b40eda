/*
 * Dialog click listener that keeps the SongsMenuListener it was given and does nothing when
 * clicked.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final SongsMenuListener menu;

  CancelDialogListener(SongsMenuListener menuListener)
  {
    this.menu = menuListener;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}

package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Takes no action on click.
 */
class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final SongMenuListener5 menu;

  CancelDialogListener(SongMenuListener5 songmenulistener5)
  {
    this.menu = songmenulistener5;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}

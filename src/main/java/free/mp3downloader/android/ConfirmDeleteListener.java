package free.mp3downloader.android;

import android.content.DialogInterface;

class ConfirmDeleteListener
  implements DialogInterface.OnClickListener
{
  final SongMenuListener5 menu;

  ConfirmDeleteListener(SongMenuListener5 songmenulistener5)
  {
    this.menu = songmenulistener5;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Uses the file and list position captured when the menu was opened.
    this.menu.listener.pager.deleteSong(this.menu.file, this.menu.position);
  }
}

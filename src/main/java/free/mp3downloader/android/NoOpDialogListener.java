/*
 * Dialog click handler that keeps its ItemDialogClickListener and takes no action when clicked.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener
{
  final ItemDialogClickListener host;

  NoOpDialogListener(ItemDialogClickListener itemdialogclicklistener)
  {
    this.host = itemdialogclicklistener;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}

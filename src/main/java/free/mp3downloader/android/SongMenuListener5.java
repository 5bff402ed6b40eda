package free.mp3downloader.android;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.huz.alert.AlertBuilder;

import free.mp3downloader.android.player.service.StreamingServiceManager;

import java.io.File;

class SongMenuListener5
  implements DialogInterface.OnClickListener
{
  final File file;
  final int position;
  final SongItemClickListener2 listener;

  SongMenuListener5(SongItemClickListener2 songitemclicklistener2, int paramInt, File paramFile)
  {
    this.listener = songitemclicklistener2;
    this.position = paramInt;
    this.file = paramFile;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Item order follows R.array.SONGS_MENU: 0 plays, 1 asks to delete, 3 shares the file
    // through the pager.
    switch (paramInt)
    {
    case 0:
      PlayerConnection localPlayerConnection = new PlayerConnection(this);
      // Playback starts only after the service connects, in PlayerConnection.
      StreamingServiceManager.bind(this.listener.pager.context.getApplicationContext(), localPlayerConnection);
      break;
    case 1:
      View localView = LayoutInflater.from(listener.pager.context).inflate(R.layout.dia_delete, null);
      // The checkbox is stored on the pager before the dialog shows, replacing any earlier one.
      listener.pager.deleteFileCheck = ((CheckBox)localView.findViewById(R.id.dia_del_mcheck));
      new AlertBuilder(this.listener.pager.context).setTitle("Delete").setView(localView).setPositiveButton(listener.pager.getString(R.string.dialog_btn_ok), new ConfirmDeleteListener(this)).setNegativeButton(this.listener.pager.getString(R.string.dialog_btn_cancel), new CancelDialogListener(this)).create().show();
      break;
    case 3:
      this.listener.pager.shareFile(this.file);
      break;
    default:
      break;
    }
  }
}

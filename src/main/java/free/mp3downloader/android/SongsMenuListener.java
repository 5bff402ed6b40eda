/*
 * Acts on one song in SongsPagerFragment's library list, reading its row from the pager's adapter
 * at the stored position when a menu item is tapped. Playback goes to PlayerConnection through a
 * service bind, and deletion goes to ConfirmDeleteListener and CancelDialogListener. The ring-type
 * and playlist dialogs are built here and call SongListFragment's static helpers with the pager's
 * context.
 */
package free.mp3downloader.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.huz.alert.AlertBuilder;

import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.search.PlaylistManager;

import java.io.File;
import java.util.ArrayList;

class SongsMenuListener
  implements DialogInterface.OnClickListener
{
  final File file;
  /**
   * This is the row index in the pager's adapter, and PlayerConnection also uses it as the
   * playlist index.
   */
  final int position;
  final SongsItemClickListener listener;

  SongsMenuListener(SongsItemClickListener itemClickListener, int position, File file)
  {
    this.listener = itemClickListener;
    this.position = position;
    this.file = file;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Item order follows R.array.SONGS_MENU: 0 plays, 1 asks to delete, 2 sets a ring type, 3 shares
    // the file through the pager, 4 cuts it, 5 edits its tags, 6 adds it to lists; 2, 4 and 6 run
    // SongListFragment's code for the same items.
    final Context context = this.listener.pager.context;
    // Fetched for every item, but only cases 5 and 6 read it. getItem moves the adapter's shared
    // cursor to this row.
    final Cursor cursor = (Cursor) this.listener.pager.songsAdapter.getItem(this.position);
    switch (paramInt)
    {
    case 0:
      // Playback starts only after the service connects, in PlayerConnection.
      StreamingServiceManager.bind(this.listener.pager.context.getApplicationContext(), new PlayerConnection(this));
      break;
    case 1:
      View localView = LayoutInflater.from(listener.pager.context).inflate(R.layout.dia_delete, null);
      // The checkbox is stored on the pager before the dialog shows, replacing any earlier one.
      listener.pager.deleteFileCheck = ((CheckBox)localView.findViewById(R.id.dia_del_mcheck));
      new AlertBuilder(this.listener.pager.context).setTitle("Delete").setView(localView).setPositiveButton(listener.pager.getString(R.string.dialog_btn_ok), new ConfirmDeleteListener(this)).setNegativeButton(this.listener.pager.getString(R.string.dialog_btn_cancel), new CancelDialogListener(this)).create().show();
      break;
    case 2:
      // No listener records taps in this dialog. The choice is read from the dialog's list view
      // when OK is pressed, with item 0 preselected.
      new AlertBuilder(context).setTitle(listener.pager.getString(R.string.ring_picker_title)).setSingleChoiceItems(R.array.ring_types, 0, null).setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface d, int w) {
          // the checked type: 0 ringtone, 1 notification, 2 alarm
          int type = ((AlertDialog) d).getListView().getCheckedItemPosition();
          if (type == 0) {
            SongListFragment.setAsRingtone(context, file);
          } else if (type == 1) {
            SongListFragment.setAsNotification(context, file);
          } else {
            SongListFragment.setAsAlarm(context, file);
          }
        }
      }).setNegativeButton(R.string.dialog_btn_cancel, null).create().show();
      break;
    case 3:
      this.listener.pager.shareFile(this.file);
      break;
    case 4:
      SongListFragment.editFile(context, this.file);
      break;
    case 5:
      Intent intent = new Intent(context, EditPager.class);
      // Column 0 is sent as the id. The path comes from the file, not from the cursor.
      intent.putExtra("_ids", cursor.getInt(0));
      intent.putExtra("_titles", cursor.getString(cursor.getColumnIndex("m_title")));
      intent.putExtra("_artists", cursor.getString(cursor.getColumnIndex("m_artist")));
      intent.putExtra("_albums", cursor.getString(cursor.getColumnIndex("m_album")));
      intent.putExtra("f_path", this.file.getPath());
      this.listener.pager.startActivity(intent);
      break;
    case 6:
      // The same array goes to updatePlaylist, so each choice's index resolves against it;
      // Favorites is index 0.
      final String[] names = ("Favorites," + PlaylistManager.getInstance().getPlaylistNames().trim()).split(",");
      // The list is local to this dialog, so each opening starts with no choices.
      final ArrayList<String> choices = new ArrayList<String>();
      new AlertBuilder(context).setTitle(cursor.getString(cursor.getColumnIndex("m_title"))).setMultiChoiceItems(names, null, new DialogInterface.OnMultiChoiceClickListener() {
        public void onClick(DialogInterface d, int w, boolean isChecked) {
          choices.remove(w + "," + !isChecked);
          if (!choices.contains(w + "," + isChecked)) {
            choices.add(w + "," + isChecked);
          }
        }
      }).setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface d, int w) {
          // Puts the shared adapter cursor back on this song before the updates read its row.
          cursor.moveToPosition(position);
          for (String choice : choices) {
            SongListFragment.updatePlaylist(context, listener.pager.libraryManager, names, choice.split(","), file.getPath(), cursor);
          }
        }
      }).setNegativeButton("cancel", null).create().show();
      break;
    default:
      break;
    }
  }
}

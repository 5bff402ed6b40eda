/*
 * Handles the song menu shown for an existing file, dispatching on the item index: 0 plays, 1 asks
 * to delete, 2 picks a ringtone type, 3 shares, 4 opens RingdroidEditActivity, 5 opens EditPager,
 * and 6 edits playlist membership. It keeps the tapped row's position, file, cursor, title and
 * path so the follow-up dialogs' listeners can read them when their buttons fire. Several cases
 * first store state on the fragment (delCheck, ringtoneType, playlistNames) or here
 * (selectedItems) that those listeners rely on.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.huz.alert.AlertBuilder;

import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.search.PlaylistManager;

import java.io.File;
import java.util.ArrayList;

class FavoritesMenuListener implements DialogInterface.OnClickListener {

    private PlaylistManager playlistStore;
    private String[] playlistArray;
    /**
     * List of "index,checked" strings, reset for each playlist dialog and filled by
     * PlaylistChoiceListener.
     */
    ArrayList selectedItems;
    final FavoritesFragment fragment;
    final int position;
    final File file;
    /**
     * The adapter's own cursor, which the list can move while dialogs are open, so readers move it
     * back to position first.
     */
    final Cursor cursor;
    final String title;
    final String path;

    FavoritesMenuListener(FavoritesFragment ffragment, int fi, File afile, Cursor cursor2, String s, String s2) {
        fragment = ffragment;
        position = fi;
        file = afile;
        cursor = cursor2;
        title = s;
        path = s2;
    }
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case 0:
                // Playback starts only once the service connects, in FavoritesPlayConnection.
                ServiceConnection play_conn = new FavoritesPlayConnection(this);

                StreamingServiceManager.bind(this.fragment.context, play_conn);
                break;
            case 1:
                View dialogView = LayoutInflater.from(this.fragment.context).inflate(R.layout.dia_delete, null);

                // Stored on the fragment before the dialog shows, so deleteFile can read the box
                // when OK is pressed.
                this.fragment.delCheck = ((CheckBox) dialogView.findViewById(R.id.dia_del_mcheck));
                new AlertBuilder(this.fragment.context).setTitle("Delete")
                        .setView(dialogView).setPositiveButton(this.fragment.getString(R.string.dialog_btn_ok), new FavoritesDeleteOkListener(this))
                        .setNegativeButton(this.fragment.getString(R.string.dialog_btn_cancel), new FavoritesDeleteCancelListener(this)).create().show();
                break;
            case 2:
                // Reset to match the preselected item 0, since the choice listener fires only when
                // the user taps an item.
                this.fragment.ringtoneType = 0;
                new AlertBuilder(this.fragment.context)
                        .setTitle(this.fragment.getString(R.string.ring_picker_title))
                        .setSingleChoiceItems(R.array.ring_types, 0, new RingtoneChoiceListener(this))
                        .setPositiveButton(R.string.dialog_btn_ok, new RingtoneOkListener(this))
                        .setNegativeButton(R.string.dialog_btn_cancel, new RingtoneCancelListener(this)).create().show();
                break;

            case 3:
                this.fragment.shareFile(this.file);
                break;
            case 4:
                this.fragment.editFile(this.file);
                break;
            case 5:
                try {
                    // Moves the shared cursor back to the tapped row before reading its columns.
                    this.cursor.moveToPosition(this.position);
                    Intent intent = new Intent(this.fragment.context, EditPager.class);
                    intent.putExtra("_ids", this.cursor.getInt(0));
                    intent.putExtra("_titles", this.title);
                    intent.putExtra("_artists", this.cursor.getString(this.cursor.getColumnIndex("m_artist")));
                    intent.putExtra("_albums", this.cursor.getString(this.cursor.getColumnIndex("m_album")));
                    intent.putExtra("f_path", this.path);
                    this.fragment.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 6:
                // Names are reloaded on each open so dialog indexes match playlistNames.
                this.fragment.playlistNames = loadPlaylists();
                selectedItems = new ArrayList();

                // A null checked-state array starts every box unchecked; only boxes the user
                // touches reach selectedItems.
                new AlertBuilder(this.fragment.context).setTitle(this.title)
                        .setMultiChoiceItems(this.fragment.playlistNames, null, new PlaylistChoiceListener(this))
                        .setPositiveButton("Confirm", new PlaylistConfirmListener(this))
                        .setNegativeButton("cancel", new PlaylistCancelListener(this)).create().show();
                break;
        }
    }
    /**
     * Puts "Favorites" ahead of the comma-separated names from PlaylistManager and splits on
     * commas, so Favorites is always index 0. With no custom playlists, "Favorites," splits to
     * just {"Favorites"}, since split drops trailing empty strings.
     */
    private String[] loadPlaylists() {
        this.playlistStore = PlaylistManager.getInstance();
        String str = "Favorites," + this.playlistStore.getPlaylistNames().trim();
        if ((str != null) && (str.length() > 0)) {
            this.playlistArray = str.split(",");
        } else {
            this.playlistArray = new String[0];
        }
        return this.playlistArray;
    }
}

package free.mp3downloader.android;

import android.content.DialogInterface;

class DeleteOkListener2 implements DialogInterface.OnClickListener {
    final SongMenuListener3 menuListener;

    DeleteOkListener2(SongMenuListener3 songMenuListener3) {
        menuListener = songMenuListener3;
    }

    /**
     * Deletes the song the menu was opened for, using the checkbox state held on the fragment.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        this.menuListener.fragment.deleteFile(this.menuListener.file, this.menuListener.position);
    }
}

/*
 * Reacts to a tap in the local songs list. It reads the row's path and title from the adapter's
 * cursor and shows a dialog titled with the song title. A file that does not exist gets a one-item
 * "delete" dialog handled by SongsDeleteListener. An existing file gets the SONGS_MENU items,
 * handled by a SongsMenuListener that receives the row position and the File.
 */
package free.mp3downloader.android;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.huz.alert.AlertBuilder;

import java.io.File;

public class SongsItemClickListener implements AdapterView.OnItemClickListener
{
	
    final SongsPagerFragment pager;

    public SongsItemClickListener(SongsPagerFragment pager)
    {
      this.pager = pager;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
      try
      {
        Cursor cursor = (Cursor)this.pager.songsAdapter.getItem(position);
        String path = cursor.getString(cursor.getColumnIndex("m_fpath"));
        String title = cursor.getString(cursor.getColumnIndex("m_title"));
        File file = new File(path);
        if ((!file.exists()) || (file.length() < 0L))
        {
          // the file is gone, only offer to remove the entry
          new AlertBuilder(this.pager.context).setTitle(title).setItems(new String[] { "delete" }, new SongsDeleteListener(this, path)).create().show();
          return;
        }
        new AlertBuilder(this.pager.context).setTitle(title).setItems(R.array.SONGS_MENU, new SongsMenuListener(this, position, file)).create().show();
      }
      catch (Exception e)
      {
        // Any failure while reading the cursor or building a dialog is printed, and the tap is
        // ignored.
        e.printStackTrace();
      }
    	
    }
}

package free.mp3downloader.android;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.huz.alert.AlertBuilder;

import java.io.File;

/**
 * Opens a menu for the clicked library song, or only a delete option when its file does not exist.
 */
public class SongsItemClickListener implements AdapterView.OnItemClickListener
{
	
    final SongsPagerFragment pager;

    public SongsItemClickListener(SongsPagerFragment songspager)
    {
      this.pager = songspager;
    }

    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      // Any cursor or dialog error is only printed.
      try
      {
        Cursor localCursor = (Cursor)this.pager.songsAdapter.getItem(paramInt);
        String str1 = localCursor.getString(localCursor.getColumnIndex("m_fpath"));
        String str2 = localCursor.getString(localCursor.getColumnIndex("m_title"));
        File localFile = new File(str1);
        if ((!localFile.exists()) || (localFile.length() < 0L))
        {
          // the file is gone, only offer to remove the entry
          new AlertBuilder(this.pager.context).setTitle(str2).setItems(new String[] { "delete" }, new SongsDeleteListener(this, str1)).create().show();
          return;
        }
        // The list position is passed along so that playback starts at that index of the pager's
        // playlist.
        new AlertBuilder(this.pager.context).setTitle(str2).setItems(R.array.SONGS_MENU, new SongsMenuListener(this, paramInt, localFile)).create().show();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    	
    }
}

/*
 * Caches a file row's title and icon views; FileListAdapter stores it as the row's tag so the
 * views can be reused.
 */
package free.mp3downloader.android;

import android.widget.ImageView;
import android.widget.TextView;

 class FileRowHolder
  {
    TextView titleView;
    ImageView iconView;
    final FileListAdapter adapter;
    
    FileRowHolder (FileListAdapter adapter)
    {
    	this.adapter = adapter;
    }
  }

package free.mp3downloader.android;

import android.widget.ImageView;
import android.widget.TextView;

 /**
  * Caches one row's title and icon views so recycled rows skip view lookups.
  */
 class ViewHolder2
  {
    TextView titleView;
    ImageView iconView;
    final FileListAdapter adapter;
    
    ViewHolder2 (FileListAdapter adapter)
    {
    	this.adapter = adapter;
    }
  }

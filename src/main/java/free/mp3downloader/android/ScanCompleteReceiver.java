/*
 * On each scan broadcast, refreshes the fragment's adapter with its current cursor. When that
 * cursor has rows, it first asks the pager's uiHandler to show the list. Nothing happens while the
 * adapter or its cursor is null.
 */
package free.mp3downloader.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import free.mp3downloader.android.search.DebugLog;

class ScanCompleteReceiver extends BroadcastReceiver { 	
	     
		final CustomListSongsFragment fragment;
		
		ScanCompleteReceiver(CustomListSongsFragment fragment)
		{
			this.fragment = fragment;
		}
		
        @Override
        public void onReceive(Context context, Intent intent) 
        { 
			if(fragment.songAdapter != null)
			{
				if(fragment.songAdapter.getCursor() != null)
				{
					DebugLog.log("BBB", fragment.songAdapter.getCursor().getCount() + "simpleCursorAdapter.getCursor().getCount()");
					if(fragment.songAdapter.getCursor().getCount() > 0)
					{
						// uiHandler is static and may not be set yet, in which case only the
						// refresh happens.
						if(MyCustomListPager_1.uiHandler != null)
						{
							MyCustomListPager_1.uiHandler.sendEmptyMessage(1);
						}
					}
					fragment.songAdapter.refresh(fragment.songAdapter.getCursor());	
				}
			}
			
		}
        
	}

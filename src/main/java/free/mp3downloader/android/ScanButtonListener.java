/*
 * Opens ScanActivity from the pager when its button is clicked, passing the pager's static
 * listName under the "listname" extra after logging it; a null listName is passed along unchanged.
 */
package free.mp3downloader.android;

import android.content.Intent;
import android.view.View;

import free.mp3downloader.android.search.DebugLog;

class ScanButtonListener implements View.OnClickListener { 	
	final  MyCustomListPager_1 pager;
			
	 ScanButtonListener(MyCustomListPager_1 pager)
	 { 
	       this.pager = pager;
	  } 

	 @Override
	  public void onClick(View v) {
	   Intent scanIntent = new Intent(pager, ScanActivity.class);
	   DebugLog.log("BBB", MyCustomListPager_1.listName + "listname MYCUST");	   
	   scanIntent.putExtra("listname", MyCustomListPager_1.listName);
	   pager.startActivity(scanIntent);	   
	  } 
	}

/*
 * Switches MyCustomListPager_1 between its main fragment and its empty view through static fields
 * of that pager, on whatever thread owns this handler's looper. ScanCompleteReceiver sends what 1
 * when the list has rows.
 */
package free.mp3downloader.android;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * Shows the list fragment when what is non-zero, otherwise shows the empty view.
 */
class PagerSwitchHandler extends Handler 
{
	 private FragmentTransaction ft;
	 final MyCustomListPager_1 pager;


	 PagerSwitchHandler (MyCustomListPager_1 pager) {
		 this.pager = pager; 
	 }

	 @Override
	 public void handleMessage(Message msg) 
	 {
		 super.handleMessage(msg);
		 // A new transaction is begun for each message, since a committed transaction cannot be
		 // reused.
		 ft = pager.getSupportFragmentManager().beginTransaction();
		 if (msg.what == 0)
		 {
			 MyCustomListPager_1.mainFragmentView.setVisibility(View.GONE);
			 MyCustomListPager_1.emptyView.setVisibility(View.VISIBLE);
			 ft.hide(MyCustomListPager_1.mainfragment);
		 }
		 else
		 {
			 MyCustomListPager_1.mainFragmentView.setVisibility(View.VISIBLE);
			 MyCustomListPager_1.emptyView.setVisibility(View.GONE);
			 ft.show(MyCustomListPager_1.mainfragment);
		 }

		 ft.commit();
	 }
}

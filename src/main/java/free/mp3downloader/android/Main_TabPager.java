package free.mp3downloader.android;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class Main_TabPager extends SherlockFragmentActivity {
	
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the selected navigation index under the key "tab".
        outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
       // The dialog is non-blocking: OK finishes the activity and Cancel only dismisses it.
       new com.huz.alert.AlertBuilder(context)
         .setTitle("confirm query")
         .setMessage("Do you want to exit?")
         .setIcon(android.R.drawable.ic_dialog_info)
         .setPositiveButton("OK", new DialogInterface.OnClickListener() {
          
          public void onClick(DialogInterface arg0, int arg1) {
           finish();
          }
         }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          
          public void onClick(DialogInterface arg0, int arg1) {
           
          }
         }).create().show();
       return true;
           }
     return super.onKeyDown(keyCode, event);
    }

}

package free.mp3downloader.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import free.mp3downloader.android.search.PlaylistManager;

import java.util.List;

/**
 * Main screen hosting TabFragment, with Share and Rate menu items and a back-key prompt.
 */
public class Main_pager0 extends SherlockFragmentActivity{

	private Fragment tabFragment;
	static Context context;
	/** The live root screen. */
	public static Activity currentActivity;
	Dialog exitDialog;
	private static InputMethodManager imm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment);

		AdBanner.addAdBanner(this);
		
		getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.action_bar_bg)); 
		context = this;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		checkFirstInstall();
		saveNotificationPackage();
		// TabFragment is added only on first creation, because the restored state already contains
		// it.
		if (savedInstanceState == null) {
			tabFragment = TabFragment.newInstance();
			getSupportFragmentManager().beginTransaction()
			.add(R.id.main_fragment, tabFragment)
			.commit();
		}
		IntentFilter iFilter=new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		iFilter.addDataScheme("file");
	}


	static void initialize(){
		PlaylistManager.getInstance().init(context);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    @Override 
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Ids 0 (scan), 1 (share) and 2 (rate) are the values onOptionsItemSelected switches on.
    	menu.add(0,0, 0, "scan").setIcon(R.drawable.bar_refresh).setTitle("Scan")
				.setShowAsAction(
		         MenuItem.SHOW_AS_ACTION_WITH_TEXT
		        | MenuItem.SHOW_AS_ACTION_ALWAYS);
    	menu.add(0,1, 0, "share").setIcon(R.drawable.bar_share).setTitle("Share")
				.setShowAsAction(
		         MenuItem.SHOW_AS_ACTION_WITH_TEXT
		        | MenuItem.SHOW_AS_ACTION_ALWAYS);
    	menu.add(0,2, 0, "rate").setIcon(R.drawable.bar_rate).setTitle("Rate")
		.setShowAsAction(
         MenuItem.SHOW_AS_ACTION_WITH_TEXT
        | MenuItem.SHOW_AS_ACTION_ALWAYS);
    	
    	return true;}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 0:
            Intent intent = new Intent(Main_pager0.this, ScanActivity.class);
            startActivity(intent);
            break;
        case 1:
        	// Any failure while building or sending the share text is swallowed, so a menu press
        	// never crashes.
        	try {  
			    	String shareText="The app of "+ getString(R.string.app_name) +" provides millions of songs for you to enjoy online listening with brilliant sound quality or download for free.Therefore I highly recommend it to you, sincerely hope you will love it. http://market.android.com/details?id=" + context.getPackageName();
			    	
			        Browser.sendString(context, shareText);
			      } catch (Exception ex) {
			     
			      }
        	break;
        case 2:
        	openMarket();
        	break;
        } 
        return super.onOptionsItemSelected(item);
    }

	private void openMarket() {
	    Uri uri = Uri.parse("market://details?id="+context.getPackageName() );
	    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    // The market URI is checked first. With no app able to open it, a toast is shown instead
	    // of startActivity throwing ActivityNotFoundException.
	    List<ResolveInfo> otherApps = getPackageManager().queryIntentActivities(myAppLinkToMarket, 0);
	    boolean otherAppFound = otherApps.size() > 0;
	    if (otherAppFound) {
	    	startActivity(new Intent(Intent.ACTION_VIEW, uri));
	    } else {
	    	Toast.makeText(context, "Could not connect the Play", 2000).show();
	    }
	}
	
	 /**
	  * Wipes the "packagename" preferences file, then stores the package name plus
	  * ".DownloadNotification" under the key "packagename". It runs on every onCreate.
	  */
	 private void saveNotificationPackage(){
			SharedPreferences.Editor editor=getSharedPreferences("packagename", Context.MODE_PRIVATE).edit();
			editor.clear();
			editor.putString("packagename", getPackageName() +".DownloadNotification");
			editor.commit();
		}

	private void  checkFirstInstall(){
		SharedPreferences sp=getSharedPreferences("install_flag", Context.MODE_PRIVATE);
		// A missing flag reads as 0, so this branch runs once per fresh install or data wipe and
		// then stores 1.
		int key=sp.getInt("install_flag", 0);
		if(key==0){
			saveNotificationPackage();
			SharedPreferences.Editor editor=sp.edit();
			editor.putInt("install_flag", 1);
			editor.commit();
		}
	}
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
       exitDialog = new com.huz.alert.AlertBuilder(this)
         .setTitle("Confirm query")
         .setMessage("Do you want to exit?")
         .setIcon(android.R.drawable.ic_dialog_info)
         // "exit" stops playback and the service and finishes; "Minimize" finishes.
         .setPositiveButton("exit", new Pager0StopListener(this))
         .setNegativeButton("Minimize", new Pager0ExitListener(this)).create();
       exitDialog.show();
       return true;
           }
     return super.onKeyDown(keyCode, event);
    }
}

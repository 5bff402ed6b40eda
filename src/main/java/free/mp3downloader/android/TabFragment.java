package free.mp3downloader.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockFragment;

import free.mp3downloader.android.player.service.StreamingServiceManager;

import java.util.ArrayList;

/**
 * Home tab fragment. It publishes its host activity as Main_pager0.currentActivity and starts the
 * streaming service.
 */
public class TabFragment extends SherlockFragment implements AdapterView.OnItemClickListener 
{
 
	  final ArrayList items = new ArrayList();
 
	  static TabFragment newInstance()
	  {
	    return new TabFragment();
	  }
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	  {
	    // currentActivity is static shared state used for saving, stopping and the intents below.
	    // It is refreshed on every view creation.
	    Main_pager0.currentActivity = getActivity();
	    
	    Main_pager0.initialize();
	    return inflater.inflate(R.layout.activity_main_tab, container, false);
	  }
	  
	  public void onActivityCreated(Bundle savedInstanceState)
	  {
	    super.onActivityCreated(savedInstanceState);

		Main_pager0.currentActivity = getActivity();
	    // Starts the service only once the host activity is created.
	    StreamingServiceManager.start(Main_pager0.currentActivity);
	  }

	  // On Item Clicked show selected list page
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        // Position 0 opens downloads in progress, 1 downloaded songs and 2 settings. Other
	        // positions are ignored.
	        switch (position) {
	        case 0:
	            Intent downloading = new Intent(Main_pager0.currentActivity, DownloadTaskPager.class);
	            startActivity(downloading);
	            break;
	        case 1:
	            Intent downloaded = new Intent(Main_pager0.currentActivity, MydownloadPager_1.class);
	            startActivity(downloaded);
	            break;
	        case 2:
	            Intent setting = new Intent(Main_pager0.currentActivity, SettingPager.class);
	            startActivity(setting);
	            break;
	        default:
	            break;
	        }
	    }
}

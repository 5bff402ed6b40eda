/*
 * The home menu fragment. It shows the home_rows string array as a plain list and starts a
 * different activity for each tapped row. In onCreateView, and again in onActivityCreated, it
 * stores the host activity in Main_pager0's static currentActivity, which the intents and the
 * service calls here use as their context. onCreateView also runs Main_pager0.initialize, and
 * onActivityCreated starts the streaming service.
 */
package free.mp3downloader.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;

import free.mp3downloader.android.player.service.StreamingServiceManager;

import java.util.ArrayList;
import java.util.Arrays;

public class TabFragment extends SherlockFragment implements AdapterView.OnItemClickListener 
{
 
	  final ArrayList items = new ArrayList();
 
	  static TabFragment newInstance()
	  {
	    return new TabFragment();
	  }
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	  {
	    Main_pager0.currentActivity = getActivity();
	    
	    Main_pager0.initialize();
	    ListView list = (ListView) inflater.inflate(R.layout.activity_main_tab, container, false);
	    items.addAll(Arrays.asList(getResources().getStringArray(R.array.home_rows)));
	    list.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, items));
	    list.setOnItemClickListener(this);
	    return list;
	  }
	  
	  public void onActivityCreated(Bundle savedInstanceState)
	  {
	    super.onActivityCreated(savedInstanceState);

		Main_pager0.currentActivity = getActivity();
	    // currentActivity is refreshed just before the service is started with it, so the start
	    // call gets the current host.
	    StreamingServiceManager.start(Main_pager0.currentActivity);
	  }

	  // On Item Clicked show selected list page
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        // Position 0 opens downloads in progress, 1 downloaded songs, 2 settings, 3 search,
	        // 4 the library, 5 charts, 6 my songs and 7 the equalizer.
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
	        case 3:
	            startActivity(new Intent(Main_pager0.currentActivity, Search_Actvity.class));
	            break;
	        case 4:
	            startActivity(new Intent(Main_pager0.currentActivity, LibraryPager1.class));
	            break;
	        case 5:
	            startActivity(new Intent(Main_pager0.currentActivity, ChartsActivity.class));
	            break;
	        case 6:
	            startActivity(new Intent(Main_pager0.currentActivity, MySongListPager_n.class));
	            break;
	        case 7:
	            startActivity(new Intent(Main_pager0.currentActivity, Equalizer_Activity.class));
	            break;
	        // Rows past index 7 do nothing. The cases follow the order of home_rows, so reordering
	        // that array changes which screen each row opens.
	        default:
	            break;
	        }
	    }
}

/*
 * Searches for SearchresultActivity0.keywords as soon as its activity is created and lists the
 * songs in a FragmentResultAdapter. startSearch picks the path. With engineMode 1, one task runs
 * on the engine named in the intent. With engineMode 0 and searchMethod 2, one task runs at once
 * for each engine enabled in the concurrent_engine resource. With searchMethod 1, one task
 * receives a list of engines ranked from stored scores. The SearchListener callbacks fill the
 * adapter, show the next button, close the loading dialog and, for method 1, raise the score of
 * the engine with the lowest average search time. onProgress receives a resolved URI and, while
 * downloadPending is set, inserts a row into the download provider.
 */
package free.mp3downloader.android;

import com.huz.alert.AlertBuilder;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import free.mp3downloader.android.downloading.DownloadContract;
import free.mp3downloader.android.search.AndroidVersion;
import free.mp3downloader.android.search.DebugLog;
import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.EngineFeedback;
import free.mp3downloader.android.source.NetworkChecker;
import free.mp3downloader.android.source.ResolveListener;
import free.mp3downloader.android.source.SearchListener;
import free.mp3downloader.android.source.SearchResult;
import free.mp3downloader.android.source.SearchTask;
import free.mp3downloader.android.source.SongInfo;
import free.mp3downloader.android.source.UrlResolveTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Shows the results for the keyword in SearchresultActivity0. A search starts once the activity is
 * created, chosen by AppConfig.engineMode and searchMethod. Results and resolved urls arrive
 * through the listener callbacks.
 */
public class SearchResultFragment extends SherlockFragment implements AdapterView.OnItemClickListener,SearchListener, ResolveListener{
    /**
     * The single task of method 1 and of engine mode 1; onDestroy cancels it.
     */
    SearchTask searchTask;
    // the tasks of the concurrent engines and their next pages, cancelled in onDestroy
    final ArrayList engineTasks = new ArrayList();
    protected ProgressDialog progressDialog;
    protected NextButtonController footerBar;
    protected UrlResolveTask resolveTask;
	String engineName;
	String searchSource;
	String title;
	String artist;
	String album;
	private String size;
	Context context;
	private String keyword;
    private int selectedIndex;
    private SongInfo selectedItem;
	/**
	 * Only while this is true does onProgress turn a resolved URI into a download row.
	 */
	boolean downloadPending = false;
	private ArrayList enabledEngines;
	/**
	 * Entries in "score#engine" form, built by startSearch for method 1, passed to each SearchTask
	 * and walked by the scoring in onSearchFinished.
	 */
	ArrayList rankedEngines;
    /**
     * Static, so they outlive this instance; onItemClick clears both and onPause reads them.
     */
    static boolean isDownloading = false;
    static boolean isStreaming = false;
    private String uri;	
    /**
     * Song URL of the last tapped item, which onPause reports as a miss.
     */
    String currentUrl;
    private View rootView;
    private ListView listView;
	private ImageButton searchButton,searchButton1;
	private EditText searchEdit,searchEdit2;
	static SearchResultFragment newInstance(){
		return new SearchResultFragment();
		}
	// Network listener
    private BroadcastReceiver networkReceiver      = new ResultFragmentConnectivityReceiver(this);
	
	@Override
	public void onPause(){
   	 super.onPause();
   	 // With method 1, leaving the screen hands the last tapped url to EngineFeedback unless a
   	 // download or stream has been flagged.
   	 if(!isDownloading&&!isStreaming&&(AppConfig.searchMethod==1)){
		// Nothing is recorded before any song has been tapped.
		if((currentUrl == null) || (currentUrl.length()==0)) return;
   	 new EngineFeedback(context).recordMiss(currentUrl);
   	 }
  }
	@Override
    public void onDestroy(){
  	  super.onDestroy();
  	  if (searchTask != null){
  		searchTask.cancel(true);
  		searchTask = null;		
	  }
  	  // Tasks of the concurrent method are cancelled with interruption, like searchTask above.
  	  for (int i = 0; i < engineTasks.size(); i++)
  		  ((SearchTask) engineTasks.get(i)).cancel(true);
  	  // no cancelled task closes the loading dialog
  	  progressDialog.dismiss();
  	  // Nulling the adapter makes any later onResultAdded call skip the song.
  	  listView.setAdapter(null);
  	  adapter=null;
    }
	@Override
	public void onStop(){
  	 super.onStop();
  	 // Pairs with the registration in onStart; unregistering a receiver that is not registered
  	 // throws IllegalArgumentException.
  	 context.unregisterReceiver(networkReceiver);
    }
	@Override
	public void onStart(){
  	 super.onStart();
  	 IntentFilter filter = new  IntentFilter();
  	 filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
  	 // Registered here and removed in onStop, so connectivity changes arrive only between onStart
  	 // and onStop.
  	 context.registerReceiver(networkReceiver,filter);
   }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.searchresult_pager0, container, false);
		// Every later call that needs a Context uses this field, so it is set before anything else
		// reads it.
		context=getActivity();
		listView = (ListView) rootView.findViewById(R.id.list);	
		searchEdit = (EditText)rootView.findViewById(R.id.search_edit);
		searchButton = (ImageButton)rootView.findViewById(R.id.search_button);
		rootView.setBackgroundDrawable(AndroidVersion.loadDrawable(context, R.drawable.smdmusic_bg));
		
		searchButton1=(ImageButton)rootView.findViewById(R.id.btn_search1);
		searchEdit2 = (EditText)rootView.findViewById(R.id.search_edit2);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// hide the soft keyboard
		return rootView;
    }
  @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The static appContext is set here because the no-network toast in startSearch uses it.
        SearchresultActivity0.appContext=getActivity();
        // Engine name passed by the launching intent; only engine mode 1 uses it.
        searchSource=getActivity().getIntent().getStringExtra("engine");
  
        listView.setOnItemClickListener(this);
        listView.setSelector(R.drawable.list_selector_holo_dark);
        keyword=SearchresultActivity0.keywords;

		// Created here but shown only from showProgress, and closed in onSearchFinished or
		// onDestroy.
		progressDialog =new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("Loading......");
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// The footer starts hidden; onResultReceived shows it once a page has a next URL.
		footerBar = new NextButtonController(rootView.findViewById(R.id.FooterBar),context);
		footerBar.hide();
		footerBar.setNextClickListener(new FragmentLoadMoreListener(this));
  	    // Runs last because startSearch uses the list, the dialog and the footer set up above.
  	    startSearch(keyword);// start searching right away
    }
	
    /**
     * Null until startSearch creates it; onResultAdded and onItemClick check it before use.
     */
    FragmentResultAdapter adapter = null;
    final ArrayList results = new ArrayList();
	//=======================================================
	// Starts a search for the keyword.
	private void startSearch(String key){
		DebugLog.info("AAA", "into searchkeyword");
		
		// Both shared values are reset first, so counts from an earlier search do not affect this
		// one.
		AppConfig.emptyEngineCount=0;
        AppConfig.searchAborted=false;
		
	    // A network type of 0 is treated as no connection: the search ends after the toast, and no
	    // task starts.
	    if(NetworkChecker.getNetworkType(context)==0){
	    	DebugLog.debug("AAA", "isNetworkAvailable");
	    	Toast.makeText(SearchresultActivity0.appContext, "no network", Toast.LENGTH_SHORT).show();
            return;
	    }
	    else if(AppConfig.engineMode==0){

	 	 DebugLog.info("AAA", "33into searchkeyword");
		    if (AppConfig.searchMethod == 2) {
			   DebugLog.info("AAA", "3into searchkeyword");
			   DebugLog.debug("AAA", "FlagDeclare.SEARCH_METHOD=2");
            enabledEngines = new ArrayList();
        	// An engine is enabled only when its key in the concurrent_engine raw resource is
        	// exactly "true"; a missing key or any other value leaves it out.
        	InputStream  in=this.getResources().openRawResource(R.raw.concurrent_engine); 
        	Properties prop = new Properties();//属性集合对象 
        	 try {
        		 prop.load(in);//将属性文件流装载到Properties对象中 
        		 in.close();
				String xiami=prop.getProperty("xiami");
				String mp3bear=prop.getProperty("mp3bear");
				String dilandau=prop.getProperty("dilandau");
				String sougou=prop.getProperty("sougou");
				String soso=prop.getProperty("soso");
				if("true".equals(xiami))
	        		enabledEngines.add("xiami");
				if("true".equals(mp3bear))
					enabledEngines.add("mp3bear");
				if("true".equals(dilandau))
					enabledEngines.add("dilandau");
				if("true".equals(sougou))
					enabledEngines.add("sougou");
				if("true".equals(soso))
					enabledEngines.add("soso");
			} catch (IOException e) {
				// Any IOException here comes before the first add, so enabledEngines stays empty
				// and no task starts.
				e.printStackTrace();
			}
	   	    // Reset finished engines count.
	   	    AppConfig.finishedEngines = 0;
	   	    AppConfig.keyword=key;
	   	    // Fetch results from each selected search engine.
	   	    if(key.length()>=1)
	   	    {
		   	    // Only a non-empty key reaches this point; an empty key starts nothing and leaves
		   	    // the footer hidden.
		   	    footerBar.show();
		   	    // Tasks start only when no adapter exists yet; otherwise the existing adapter is
		   	    // reattached with the current context, and no new search runs.
		   	    if(adapter == null) {
		   	        adapter = new FragmentResultAdapter(context);
		   	        listView.setAdapter(adapter);
		   	        for (int x = 0; x < enabledEngines.size(); x++) {
		   	        	DebugLog.info("AAA", "4into searchkeyword");
		   	        	// Each task gets mode "1", the keyword and its own engine name; its handle
		   	        	// is kept in engineTasks so that onDestroy can cancel it.
		   	        	engineTasks.add(new SearchTask(this, rankedEngines, (String)enabledEngines.get(x), context).execute(new String[] { "1", key }));
		   	        }
		   	    }
		   	    else {
		   	    	adapter.context=context;
		   	        listView.setAdapter(adapter);
		   	    }
				    
	   	    }
	     }
	   else if(AppConfig.searchMethod == 1){
		   DebugLog.info("AAA", "5into searchkeyword");
		   DebugLog.debug("AAA", "FlagDeclare.SEARCH_METHOD=1");
 		// Based on ranking.
   		// If there are still engines with no score, it will display with higher priority.
   		SharedPreferences settings=this.context.getSharedPreferences("score", Context.MODE_PRIVATE);
   		// Scores and usage counts come from the private "score" preferences and default to 0 when
   		// absent.
   		int xiami_score=settings.getInt("xiami_score",0);
   		int dilandau_score=settings.getInt("dilandau_score", 0);
   		int mp3bear_score=settings.getInt("mp3bear_score",0);
   		int sougou_score=settings.getInt("sougou_score",0);
   		int soso_score=settings.getInt("soso_score",0);
   	 	// Number of times each search engine has been used
   		int xiami_search_count,dilandau_search_count,mp3bear_search_count,sougou_search_count,soso_search_count;
   		xiami_search_count=settings.getInt("xiami_search_count",0);
   		dilandau_search_count=settings.getInt("dilandau_search_count",0);
   		mp3bear_search_count=settings.getInt("mp3bear_search_count",0);
   		sougou_search_count=settings.getInt("sougou_search_count",0);
   		soso_search_count=settings.getInt("soso_search_count",0);
    	InputStream  in=this.getResources().openRawResource(R.raw.engine); 
    	Properties prop = new Properties();//属性集合对象 
    	 String xiami = null,dilandau=null,mp3bear=null,sougou=null,soso=null;
		try {
			prop.load(in);//将属性文件流装载到Properties对象中 
			in.close();
	        //获取key对应的value值 
			xiami=prop.getProperty("xiami");
			mp3bear=prop.getProperty("mp3bear");
			dilandau=prop.getProperty("dilandau");
			sougou=prop.getProperty("sougou");
			soso=prop.getProperty("soso");
			DebugLog.info("info===>>>>", xiami+mp3bear+dilandau+sougou+soso);
			
			rankedEngines = new ArrayList();
			// While any enabled engine has a search count of 0, only those unused engines are
			// listed, unsorted; otherwise every enabled engine is listed and then sorted. Example:
			// with three engines enabled and counts 4, 0 and 4, rankedEngines holds only the
			// second one.
			if((xiami_search_count==0 && "true".equals(xiami)) || (dilandau_search_count==0 && "true".equals(dilandau)) 
					|| (mp3bear_search_count==0 && "true".equals(mp3bear)) || (sougou_search_count==0 && "true".equals(sougou)) 
					|| (soso_search_count==0 && "true".equals(soso))){
   	        	if("true".equals(xiami)){if(xiami_search_count==0)rankedEngines.add(xiami_score + "#" + "xiami");}		
   	        	if("true".equals(mp3bear)){if(mp3bear_search_count==0)rankedEngines.add(mp3bear_score + "#" + "mp3bear");}
   	        	if("true".equals(dilandau)){if(dilandau_search_count==0)rankedEngines.add(dilandau_score + "#" + "dilandau");}
   	        	if("true".equals(sougou)){if(sougou_search_count==0)rankedEngines.add(sougou_score + "#" + "sougou");}
   	        	if("true".equals(soso)){if(soso_search_count==0)rankedEngines.add(soso_score + "#" + "soso");}
   	        	}
			else{

	        	if("true".equals(xiami))rankedEngines.add(xiami_score + "#" + "xiami");
	        	if("true".equals(mp3bear))rankedEngines.add(mp3bear_score + "#" + "mp3bear");
	        	if("true".equals(dilandau))rankedEngines.add(dilandau_score + "#" + "dilandau");
	        	if("true".equals(sougou))rankedEngines.add(sougou_score + "#" + "sougou");
	        	if("true".equals(soso))rankedEngines.add(soso_score + "#" + "soso");

				// Only the full list is sorted; the list of unused engines keeps the fixed
				// insertion order of the lines above.
				Collections.sort(rankedEngines, new RankComparator(this));
			}
		}
 catch (IOException e) {
			e.printStackTrace();
		}        	 
       AppConfig.keyword=key;
   		if(key.length()>=1)
   		{
   			// A new footer controller replaces the one made in onActivityCreated, and its next
   			// button gets NextPageClickListener.
   			footerBar = new NextButtonController(rootView.findViewById(R.id.FooterBar),context);
   		footerBar.setNextClickListener(new NextPageClickListener(this));
   		adapter = new FragmentResultAdapter(context);
   		listView.setAdapter(adapter);
		// The task receives the whole ranked list and a null engine name, unlike the per-engine
		// tasks of method 2.
		searchTask = new SearchTask(this, rankedEngines, null, context);
   		searchTask.execute(new String[] { "1", key });
   		}
	   }
	   }
	   else if(AppConfig.engineMode==1)
	   {
		   // Engine mode 1 uses searchSource from the intent, skips the empty-key check and builds
		   // no engine list.
		   adapter = new FragmentResultAdapter(context);
	   	    listView.setAdapter(adapter);
	        DebugLog.info("AAA", "mKeyWord,turnmode"+keyword);
	        searchTask = new SearchTask(this, searchSource, null, context);
	        searchTask.execute(new String[] { "1",keyword });
		}	
	}
	//=======================================================
	
	   @Override
	   public void onItemClick(AdapterView parent, View view, int position, long id) {
           // Ignore positions without a song item.
		   if(adapter==null)return;
           final SongInfo item = adapter.getSongAt(position);
           if (item == null) return;
           // Set before the menu opens, so onPause can report the URL even when the dialog is
           // dismissed without a choice.
           currentUrl = item.songUrl;
           // a new pick: neither downloaded nor streamed yet
           isDownloading = false;
           isStreaming = false;
	       selectedIndex = position;
           // onProgress later reads this item's songUrl as the download's first URL.
           selectedItem = item;
           title = item.title;
           artist = item.artist;
           album = item.album;
           size = item.size;
           engineName = item.engine;
           // Menu entries come from SEARCH_MENU, and ResultDialogListener receives the tapped
           // item.
           new AlertBuilder(context).setTitle(AndroidVersion.formatTitle(title))
           .setItems(R.array.SEARCH_MENU,new ResultDialogListener(this, item))
           .create().show();
	}
	   
    @Override
    public void onProgress(String... value){ 
           // value[0] is stored even when no download is pending.
           uri = value[0];
           if(downloadPending == true){
               // Indices 1 to 3 carry title, artist and album; they are read only while a download
               // is pending.
               String filename = value[1];
               String fileartist = value[2];
               String filealbum = value[3];
               try {
                   // If decoding throws (an unsupported charset, or a '%' that starts no escape, as
                   // in "100% Love"), this value and the following ones stay as they came.
                   filename=URLDecoder.decode(filename,"gb2312").toString();
                   fileartist=URLDecoder.decode(fileartist,"gb2312").toString();
                   filealbum=URLDecoder.decode(filealbum,"gb2312").toString();
               }
               catch(UnsupportedEncodingException e) {}
               catch(IllegalArgumentException e) {}
               ContentValues downloadInfo = new ContentValues();
           	      downloadInfo.put("title", filename);
                  downloadInfo.put("artist", fileartist);
                  downloadInfo.put("album", filealbum);
           	      downloadInfo.put("control", Integer.valueOf(0));
           	      downloadInfo.put("uri", uri);
           	      downloadInfo.put("mimetype", "audio/mp3");
           	      downloadInfo.put("firsturl", selectedItem.songUrl);
           	      // A new row starts with control 0 and remsubtask set from the "threadnum"
           	      // preference, which defaults to "2"; a non-numeric value throws
           	      // NumberFormatException.
           	      downloadInfo.put("remsubtask",Integer.valueOf(Integer.parseInt(SearchresultActivity0.prefs.getString("threadnum","2"))));
           	      // The hint is "title-artist", or just the title when the artist is null or
           	      // empty; for example "Song" and "Band" give "Song-Band".
           	      if((fileartist == null) || ("".equals(fileartist))){
           	    	  downloadInfo.put("hint", filename);
           	      }
                  else {
                	  downloadInfo.put("hint", filename+"-"+fileartist);
                  }
           	      // A null insert means the row was not stored.
           	      if (context.getContentResolver().insert(DownloadContract.CONTENT_URI, downloadInfo) == null){
           	    	  Toast.makeText(context, R.string.ERR_DATABASE_FAILURE, Toast.LENGTH_LONG).show();
           	      }
           	      else{
           	    	  Toast.makeText(context, R.string.INFO_DOWNLOAD_STARTED, Toast.LENGTH_LONG).show();
           	      }
           }

        }
	@Override
	public void onResolveStart() {
		
	}
	@Override
	public void onFinish(boolean success) {
		
	}
	@Override
	public void showProgress() {
		progressDialog.show();
		// The footer stays hidden while the dialog shows; onResultReceived shows it again when a
		// next page exists.
		footerBar.hide();
		
	}
	@Override
	public void onResultAdded(SongInfo song) {
		// Songs that arrive after onDestroy has cleared the adapter are dropped.
		if(adapter != null) adapter.addSong(song);
		
	}
	@Override
	public void onSearchFinished(boolean success) {
		// Terminates dialog
		if(AppConfig.engineMode ==1){
			progressDialog.dismiss();
		}
		else{
		  // With method 2, the dialog closes once finishedEngines equals the enabled count, or
		  // that count minus the engines without a next page. Example: with 5 enabled and 2 empty,
		  // it closes at 3 or at 5.
		  if (AppConfig.searchMethod == 1 || 
		  		AppConfig.finishedEngines == enabledEngines.size() - AppConfig.emptyEngineCount || 
		  		 AppConfig.finishedEngines == enabledEngines.size()) {
		  		progressDialog.dismiss();
		  	}
		
		  // Scoring runs only after a mode 0, method 1 search that left searchAborted false.
		  if(AppConfig.searchMethod == 1 && AppConfig.searchAborted==false && AppConfig.engineMode==0){
			  
  		   SharedPreferences settings=this.context.getSharedPreferences("score", Context.MODE_PRIVATE);
  		   SharedPreferences.Editor editor = settings.edit();
   		   List avgScores = new ArrayList();
   		   boolean canCount = true;
   		   
     		// The engine name follows the '#' in each ranked entry; the loop stops at the first
     		// engine with no recorded time or count.
     		for(int i=0; i<rankedEngines.size(); i++)
     		{
      		 	// Fetch search per song taken time and number of search
     			String ename = ((String)rankedEngines.get(i)).split("#")[1];
      		 	long searchTime = settings.getLong(ename + "_search_time_sum",0);
      		 	int searchCount = settings.getInt(ename + "_search_count_sum",0);
      		 	
      		 	// If there is any engine that has never been used before,
      		 	// don't judge scores yet.
      		 	if(searchTime == 0 || searchCount == 0) {
      		 		canCount = false;
      		 		break;
      		 	}
      		 	
      		 	// The average is integer division; for example, 4500 over 3 searches gives
      		 	// "name#1500".
      		 	avgScores.add(ename + "#" + searchTime / searchCount);
      		 }
     		
      		 if(canCount == true && avgScores.size() > 0) {
      		 	 // Pick the engine with the lowest average search time
      		 	 String fastest = (String)avgScores.get(0);
      		 	 float lowestAvg = Float.parseFloat(fastest.split("#")[1]);
      		 	 
      		 	 // Starting from the first entry, only a strictly lower average replaces the
      		 	 // current pick, so ties keep the earlier engine.
      		 	 for(int j=0; j<avgScores.size(); j++)
      		 	 {
      		 		float jAvg = Float.parseFloat(((String)avgScores.get(j)).split("#")[1]);
      		 		if(lowestAvg > jAvg) {
      		 			fastest = (String)avgScores.get(j);
      		 			lowestAvg = jAvg;
      		 		}
      		 	 }
      		 	 
      		 	 // The fastest engine's stored score rises by one (2 becomes 3) and is written
      		 	 // synchronously with commit.
      		 	 int score = settings.getInt(fastest.split("#")[0] + "_score",0);
      		 	 editor.putInt(fastest.split("#")[0] + "_score",++score);
      		 	 editor.commit();
      		 	
      		}
      		
		  }
		}
  		
		// This empty-result check runs after every finished search, in every mode and method.
		if(adapter.songs.size()==0){
			(Toast.makeText(getActivity(), "the search result is empty please try to change the keyword or select other engine", Toast.LENGTH_LONG)).show();
		}
	}
	@Override
	public void onResultReceived(SearchResult result) {
		// Check if there are still pages to be displayed
		if (result.nextPageUrl != null) {
			footerBar.showNextButton();
			footerBar.show();
		}
		
		if(adapter != null) {
			// query is overwritten by each result, so it holds the latest one from any engine.
			adapter.query = result;
			
			  if (AppConfig.searchMethod == 2) {
				  // With method 2, a result with a next page is queued in pendingPages; one
				  // without counts as an empty engine, which onSearchFinished subtracts from the
				  // enabled count.
				  if(result.nextPageUrl!=null)adapter.pendingPages.add(result); else AppConfig.emptyEngineCount++;
			  }
		}
		
	}

}

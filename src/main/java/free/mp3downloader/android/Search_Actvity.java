/*
 * Runs a music search screen that reads engine switches from preferences and raw property files,
 * starts SearchTask runs for a keyword, and fills a SearchResultAdapter as the SearchListener
 * callbacks arrive. onCreate binds the views and fills the engine spinner, and startSearch builds
 * the loading dialog before performSearch picks single-engine mode, concurrent engines or one
 * score-ranked engine list. Tapping a result opens a play/download dialog, and when
 * isDownloadEnabled is set, onProgress stores a download row through the content resolver.
 * AppConfig fields and static flags hold state shared between these callbacks, so performSearch
 * resets the engine counters before each search.
 */
package free.mp3downloader.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import free.mp3downloader.android.downloading.DownloadContract;
import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.EngineFeedback;
import free.mp3downloader.android.source.NetworkChecker;
import free.mp3downloader.android.source.ResolveListener;
import free.mp3downloader.android.source.SearchListener;
import free.mp3downloader.android.source.SearchResult;
import free.mp3downloader.android.source.SearchTask;
import free.mp3downloader.android.source.SongInfo;
import free.mp3downloader.android.source.UrlResolveTask;
import free.mp3downloader.android.search.AndroidVersion;
import free.mp3downloader.android.search.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

@SuppressWarnings("unchecked")
public class Search_Actvity extends Activity implements AdapterView.OnItemClickListener,SearchListener,ResolveListener {
    // interface components
    private ListView resultList;
    private Button searchButton;
    private EditText  searchEdit;
    private Spinner engineSpinner;
    /**
     * Names of the engines switched on in the concurrent_engine raw file, rebuilt only under
     * search method 2; onSearchFinished compares its size with the finished and empty engine
     * counts to decide when to close the dialog.
     */
    private ArrayList concurrentEngines;
    /**
     * Rebuilt by every startSearch, shown by showProgress and dismissed by onSearchFinished or
     * onDestroy, so showProgress relies on startSearch having run first.
     */
    protected Dialog progressDialog;
    // ui controller
    protected NextButtonController pagerBar;
    SearchResultAdapter resultAdapter = null;// use to handle search result	
    protected UrlResolveTask resolveTask;
    /**
     * Spinner labels "A" to "E" in a fixed order that does not follow the order of keys in the
     * file.
     */
    List engineList;
    // Adapter for engine
    private ArrayAdapter engineAdapter;
    /**
     * The single task used by ranked and single-engine searches; onDestroy cancels it and clears
     * the field.
     */
    SearchTask searchTask;
    // the tasks of the concurrent engines and their next pages, cancelled in onDestroy
    List engineTasks = new ArrayList();
    Context appContext;
    /**
     * Last non-empty input; the single-engine branch searches this field, not the argument of
     * performSearch.
     */
    private String keyword; 
    private View progressView;
    private ImageView progressImage;
    private Animation loadingAnimation;
    // entries of the form score#engine
    ArrayList rankedEngines;
    // indicate if we need to download mp3 immediately
    boolean isDownloadEnabled = false; 
    private SharedPreferences prefs;
    /**
     * Static, so one value is shared by all instances of this activity; each tap clears both
     * flags, and onPause reads them to decide whether the pick counts as a miss.
     */
    static boolean streamStarted = false;
    static boolean downloadStarted = false;
    /**
     * Passed as the engine argument to SearchTask when engineMode is 1.
     */
    String searchSource;
    Dialog resultDialog;
    /**
     * Song URL of the last tapped result, which onPause reports when that result was neither
     * played nor downloaded.
     */
    String selectedUrl;
    private int selectedPosition;
    private SongInfo selectedResult;
    String selectedArtist;
    String selectedAlbum;
    String selectedTitle;
    String selectedDuration;
    private String selectedSource;
    /**
     * First value delivered to onProgress, stored as the row's uri when a download is recorded.
     */
    private String selectedUri;
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        appContext=this;
		IntentFilter scanFilter =new IntentFilter(
				Intent.ACTION_MEDIA_SCANNER_STARTED);
		scanFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		scanFilter.addDataScheme("file");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The "engine" preference defaults to "2": "1" sets engineMode 0 (the multi-engine paths)
		// and "2" sets 1 (the single-engine path); any other value leaves AppConfig.engineMode
		// unchanged.
		String engine=prefs.getString("engine", "2");
		if(engine.equals("1")){
			AppConfig.engineMode = 0;
		}
		else if(engine.equals("2")){
			AppConfig.engineMode = 1;
		}
        bindViews();

        // The search_engine raw file decides which spinner entries exist; a key counts only when
        // its value is exactly "true", and "true".equals also handles a missing key, which
        // getProperty returns as null.
        InputStream in=getResources().openRawResource(R.raw.search_engine); 
        Properties prop=new Properties(); 
        
        String xiami = null,mp3bear = null,dilandau = null,sougou = null,soso =null;
        	// Any exception here is swallowed; if prop.load fails, engineList is never created and
        	// the spinner adapter below gets no entries from this file.
        	try {
				prop.load(in);
				xiami=prop.getProperty("xiami");
				mp3bear=prop.getProperty("mp3bear");
				dilandau=prop.getProperty("dilandau");
				sougou=prop.getProperty("sougou");
				soso=prop.getProperty("soso");
				in.close(); 
				engineList = new ArrayList();
				if ("true".equals(sougou))
					engineList.add("A");
				if ("true".equals(soso))
					engineList.add("B");
				if ("true".equals(xiami))
					engineList.add("C");
				if ("true".equals(dilandau))
					engineList.add("D");
				if ("true".equals(mp3bear))
					engineList.add("E");
			} catch (Exception e) {
			}         
     
        searchButton.setFocusable(true);
		searchButton.requestFocus();
        engineAdapter = new ArrayAdapter(this, R.layout.spinner_item,engineList);
        engineAdapter.notifyDataSetChanged();
        engineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Each listener is a helper object that holds this activity and calls back into it, for
        // instance SearchButtonListener for the button.
        engineSpinner.setOnItemSelectedListener(new EngineSelectListener(this));
        engineSpinner.setAdapter(engineAdapter);
        
        searchButton.setOnClickListener(new SearchButtonListener(this));
        resultList.setOnItemClickListener(this);
        resultList.setSelector(R.drawable.list_selector_holo_dark);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        // Needs bindViews to have run first, because it adds the footer to resultList.
        setupFooter();
    }
    
	private void bindViews() {

		resultList=(ListView)findViewById(R.id.list);
		searchButton = (Button) findViewById(R.id.btn_search1);
		searchEdit=(EditText)findViewById(R.id.search_edit2);
		engineSpinner=(Spinner)findViewById(R.id.select_engine);
	}

	public void startSearch() {
	    // The keyboard is hidden before the text is checked, so it closes even when the input is
	    // empty.
	    InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	       
	    String text=searchEdit.getText().toString();
	       
	    // Empty input only shows a toast; text made of spaces still counts, so " " is searched as
	    // a single space.
	    if((text!=null)&&(text.length()>0)){
	    	keyword=text;
	       	 	// The dialog and its animation are prepared here but not shown; showProgress shows
	       	 	// them when a task reports that it started.
	       	 	progressView=View.inflate(this, R.layout.search_progress_dialog, null);
	        	progressDialog=new Dialog(appContext, R.style.myDialogTheme);
	        	loadingAnimation=AnimationUtils.loadAnimation(appContext, R.anim.loading_animation);
	        	progressImage=(ImageView)progressView.findViewById(R.id.img_search_progress);
	        	progressImage.startAnimation(loadingAnimation);
	        	progressDialog.setContentView(progressView);
	        	progressDialog.setCanceledOnTouchOutside(false);
		    	performSearch(keyword);
	    	}
	    else
	    {
	    	Toast.makeText(appContext, "can not input null", Toast.LENGTH_SHORT).show();
	    }
	
	}

	public void setupFooter(){
		// The pager footer starts hidden and only appears once a result reports a next page; next
		// clicks go to SearchClickListener.
		View footerView=LayoutInflater.from(appContext).inflate(R.layout.pager_bar, null);
		pagerBar=new NextButtonController(footerView,appContext);
		pagerBar.hide();
		resultList.addFooterView(footerView);
		resultList.setFooterDividersEnabled(false);
		pagerBar.setNextClickListener(new SearchClickListener(this));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps before any search, or positions for which getSearchItem returns null, are ignored.
		if(resultAdapter!=null){
			SongInfo song=resultAdapter.getSearchItem(position);
		    if(song!=null) {
		        selectedUrl=song.songUrl;
		        selectedPosition=position;
		        // a new pick: neither played nor downloaded yet
		        streamStarted=false;
		        downloadStarted=false;
		        selectedResult=song;
		        selectedArtist=song.artist;
		        selectedAlbum=song.album;
		        selectedDuration=song.duration;
		        selectedSource=song.engine;
		        selectedTitle=song.title;
		        
		        //display dialog with the checked item
		        resultDialog=new Dialog(appContext, R.style.myDialogTheme);
		        LayoutInflater inflater = getLayoutInflater();
				LinearLayout layout=(LinearLayout) inflater.inflate(R.layout.search_play_download, null); 
				TextView title=(TextView)layout.findViewById(R.id.search__dialog_title);
				TextView play=(TextView)layout.findViewById(R.id.search_dialog_play);
				TextView download=(TextView)layout.findViewById(R.id.search_dialog_download);
				resultDialog.setContentView(layout); 
				resultDialog.setCanceledOnTouchOutside(true);
			    resultDialog.show();
			    // The dialog title shows the artist, formatted by AndroidVersion.formatTitle.
			    title.setText(AndroidVersion.formatTitle(selectedArtist));
			    play.setOnClickListener(new StartStreamClickListener(this,song));
			    download.setOnClickListener(new StartDownloadClickListener(this,song));
		    }
		}	
	}
	

	/**
	 * Searches the keyword, either with the engines enabled in the raw config files or in the single-engine mode.
	 */
	private void performSearch(String sk) {
		DebugLog.info("AAA", "into searchkeyword");
		 // Both counters are cleared for every search so that the empty-engine count and the abort
		 // flag of an earlier search do not affect onSearchFinished.
		 AppConfig.emptyEngineCount=0;
		 AppConfig.searchAborted=false;
		  // A network type of 0 is treated as no connection: nothing starts and the loading dialog
		  // is never shown.
		  if(NetworkChecker.getNetworkType(appContext)==0){
			  DebugLog.debug("AAA", "isNetworkAvailable");
      		Toast.makeText(appContext, "no network", Toast.LENGTH_SHORT).show();	
      	}
      	else{
      		// In engineMode 0, AppConfig.searchMethod 2 runs one task per engine in parallel and
      		// method 1 runs one task over a ranked list; any other method value starts nothing.
      		if (AppConfig.engineMode == 0) 
      		{
      			DebugLog.info("AAA", "33into searchkeyword");
      			if (AppConfig.searchMethod == 2){
        		    DebugLog.info("AAA", "3into searchkeyword");
        		    DebugLog.debug("AAA", "FlagDeclare.SEARCH_METHOD=2");
        		    // The list is rebuilt from the concurrent_engine raw file on each search;
        		    // after an IOException it keeps only the names added so far, and an empty list
        		    // starts no tasks.
        		    concurrentEngines=new ArrayList();
        		    InputStream in=getResources().openRawResource(R.raw.concurrent_engine);
        		    Properties prop=new Properties(); 
        		    String xiami = null,mp3bear = null,dilandau = null,sougou = null,soso =null;
        	    	try {
        				prop.load(in);
        				in.close();
        				xiami=prop.getProperty("xiami");
        				mp3bear=prop.getProperty("mp3bear");
        				dilandau=prop.getProperty("dilandau");
        				sougou=prop.getProperty("sougou");
        				soso=prop.getProperty("soso");
        				
        				if ("true".equals(xiami))
        		            concurrentEngines.add("xiami");
        		        if ("true".equals(mp3bear))
        		        	concurrentEngines.add("mp3bear");
        		        if ("true".equals(dilandau))
        		        	concurrentEngines.add("dilandau");
        		        if ("true".equals(sougou))
        		        	concurrentEngines.add("sougou");
        		        if ("true".equals(soso))
        		        	concurrentEngines.add("soso"); 
        	      	}catch (IOException e) {
        				e.printStackTrace();
        			}
         		
        		     
	                // Reset so onSearchFinished can compare it against the engine count of this
	                // search.
	                AppConfig.finishedEngines = 0;
	        		AppConfig.keyword = sk;
	        		// startSearch passes only non-empty text, so this holds on every call made
	        		// from this file.
	        		if (sk.length() >= 1) {
	        		    pagerBar.show();  
	        		    // A new search drops the earlier adapter, so a new one is built and one task
	        		    // per engine searches this keyword.
	        		    resultAdapter = null;
	        		    if(resultAdapter == null){
	        		    	resultAdapter = new SearchResultAdapter(this, appContext);
	        		    	resultList.setAdapter(resultAdapter);  	
	        		    // Each engine gets its own task for page "1" of the keyword, and the tasks
	        		    // are kept in engineTasks so onDestroy can cancel them.
	        		    for(int i = 0;i < concurrentEngines.size(); i++){
	                    	DebugLog.info("AAA", "4into searchkeyword");
		        		    engineTasks.add(new SearchTask(this, rankedEngines, (String) concurrentEngines.get(i), appContext)
		        		            .execute(new String[] { "1",sk }));
	                    }
	        		
	        		    }else {
	        		    	resultAdapter.context = appContext;
	        		    	resultList.setAdapter(resultAdapter);
	        		    }
	                }
         		
        	} else if (AppConfig.searchMethod == 1) {
        			DebugLog.info("AAA", "5into searchkeyword");
        		    DebugLog.debug("AAA", "FlagDeclare.SEARCH_METHOD=1");
        		    // Scores and search counts come from the private "score" preferences, and
        		    // missing keys read as 0.
        		    SharedPreferences scoreSharedPreferences = appContext.getSharedPreferences("score", Context.MODE_PRIVATE);
        			int xiamiScore = scoreSharedPreferences.getInt("xiami_score", 0);
        			int dilandauScore = scoreSharedPreferences.getInt("dilandau_score", 0);
        			int mp3bearScore = scoreSharedPreferences.getInt("mp3bear_score", 0);
        			int sougouScore = scoreSharedPreferences.getInt("sougou_score", 0);
        			int sosoScore = scoreSharedPreferences.getInt("soso_score", 0);
        			int xiamiCount = scoreSharedPreferences.getInt("xiami_search_count", 0);
        			int dilandauCount = scoreSharedPreferences.getInt("dilandau_search_count", 0);
        			int mp3bearCount = scoreSharedPreferences.getInt("mp3bear_search_count", 0);
        			int sougouCount = scoreSharedPreferences.getInt("sougou_search_count", 0);
        			int sosoCount = scoreSharedPreferences.getInt("soso_search_count", 0);
        			
        			String xiami = null,mp3bear = null,dilandau = null,sougou = null,soso =null;
        			InputStream in=getResources().openRawResource(R.raw.engine);
            		Properties prop=new Properties(); 
            		
                	try {
            			prop.load(in);
            			in.close();

            			xiami=prop.getProperty("xiami");
            			mp3bear=prop.getProperty("mp3bear");
            			dilandau=prop.getProperty("dilandau");
            			sougou=prop.getProperty("sougou");
            			soso=prop.getProperty("soso");
            			
            			DebugLog.info("info===>>>>", (xiami+mp3bear+dilandau+sougou+soso) );
            			
            			// Entries have the form score#name, for example a score of 3 gives "3#"
            			// followed by the engine key. If any enabled engine has a count of 0, only
            			// the enabled engines with count 0 are listed, in fixed order and
            			// unsorted; for example, with two enabled engines counted 0 and 5, only
            			// the first is listed.
            			rankedEngines = new ArrayList();
            			// engines that were never searched with are tried first, unsorted
            			if(((xiamiCount==0) && ("true".equals(xiami)))||((dilandauCount==0) && ("true".equals(dilandau))) ||
            				 ((mp3bearCount==0) && ("true".equals(mp3bear)))||((sougouCount==0) && ("true".equals(sougou))) ||
            				  ((sosoCount==0) && ("true".equals(soso))))
    					{
            				if ("true".equals(xiami))
            				{
            					if(xiamiCount==0)
            				rankedEngines.add(xiamiScore+"#xiami");
            				}
            				if ("true".equals(mp3bear))
            				{
            					if(mp3bearCount==0)
            						rankedEngines.add(mp3bearScore+"#mp3bear");
            				}
            				if ("true".equals(dilandau))
            				{
            					if(dilandauCount==0)
            					rankedEngines.add(dilandauScore+"#dilandau");
            				}
            				if ("true".equals(sougou))
            				{
            					if(sougouCount==0)
            					rankedEngines.add(sougouScore+"#sougou");
            				}
            				if ("true".equals(soso))
            				{
            					if(sosoCount==0)
            						rankedEngines.add(sosoScore+"#soso");
            				}
            				
                        }
            				else
            				{
                
                    if ("true".equals(xiami))
                        rankedEngines.add(xiamiScore+"#xiami");
                    if ("true".equals(mp3bear))
                        rankedEngines.add(mp3bearScore+"#mp3bear");
                    if ("true".equals(dilandau))
                        rankedEngines.add(dilandauScore+"#dilandau");
                    if ("true".equals(sougou))
                        rankedEngines.add(sougouScore+"#sougou");
                    if ("true".equals(soso))
                        rankedEngines.add(sosoScore+"#soso");  
                    
             	      // Only a list where every enabled engine has been counted is sorted, and the
             	      // order comes from EngineScoreComparator.
             	      Collections.sort(rankedEngines, new EngineScoreComparator(this));
            				}
             	     
            		}catch (IOException e) {
          				e.printStackTrace();
          			}
                	 		
            		AppConfig.keyword = sk;
	        		if (sk.length() >= 1) {
	        		    // Ranked mode replaces pagerBar with a controller over R.id.FooterBar
	        		    // whose next clicks go to RankedNextPageListener, so later show and hide
	        		    // calls act on this bar, not on the list footer from setupFooter.
	        		    pagerBar= new NextButtonController(findViewById(R.id.FooterBar),appContext);
	        		    pagerBar.setNextClickListener(new RankedNextPageListener(this));
	        			   resultAdapter = new SearchResultAdapter(this, appContext);
	                    resultList.setAdapter(resultAdapter);
	     		  // One task receives the whole ranked list and a null engine name.
	     		  searchTask = new SearchTask(this, rankedEngines,null,appContext);
		            searchTask.execute(new String[] { "1", sk });
	                }
        		
        	}
      	}
       	else if (AppConfig.engineMode == 1) {
       		// Single-engine mode starts a new adapter and one task for page "1" of keyword with
       		// searchSource as its engine.
       		resultAdapter = new SearchResultAdapter(this, appContext);
       		resultList.setAdapter(resultAdapter);
        	DebugLog.info("AAA", "mKeyWord,turnmode"+keyword);
        	searchTask = new SearchTask(this, searchSource,null,appContext);
        	searchTask.execute(new String[] {"1", keyword});	
		}
      	
    }
	}
    
    /**
     *  when start this Activity register net work monitor
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the receiver paired with the visible
        // lifetime; Android throws if a receiver that is not registered is unregistered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        appContext.registerReceiver(connectivityReceiver, filter);	
    }
    
    /**
     *  Hides the keyboard and, with search method 1, hands the selected url to EngineFeedback.
     */
    @Override
    protected void onPause() {
    	super.onPause();
    	 InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    	 imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    	// Only under ranked method 1, leaving while a pick is neither streamed nor downloaded
    	// passes its URL to EngineFeedback.recordMiss; a null or empty selectedUrl is skipped.
    	if (!streamStarted&&!downloadStarted&&AppConfig.searchMethod == 1) {
    		if(selectedUrl != null && selectedUrl.length() != 0)
    		  new EngineFeedback(this).recordMiss(selectedUrl);
    	}
    }
    
    /**
     * unregister net work monitor for this activity.
     */
    @Override
    protected void onStop() {
   	 super.onStop();
   	 appContext.unregisterReceiver(connectivityReceiver);  	     	 
   }
    
    /**
     * cancel search task and clear the listview.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Cancels the single task and then every concurrent engine task, so callbacks have no live
    	// list to fill.
    	if(searchTask != null){
        	searchTask.cancel(true);
        	searchTask = null;
        }
    	for (int i = 0; i < engineTasks.size(); i++)
    		((SearchTask) engineTasks.get(i)).cancel(true);
    	// no cancelled task closes the loading dialog
    	if (progressDialog != null)
    		progressDialog.dismiss();
    	resultList.setAdapter(null);
    	resultAdapter = null;
   }

    
    // 搜索监听器
    @Override
    public void onResolveStart(){;}
    @Override
    public void onProgress(String ... values) {
        // values: download uri, title, artist, album
        selectedUri = values[0];
        // When downloading is not enabled, only the URI is kept and no row is written.
        if(isDownloadEnabled) {
        String title = values[1];
    	String artist = values[2];
    	String album = values[3];
       	try {
       		 // Each field is decoded as gb2312 only when it contains a '%'; a value without '%' is
       		 // stored as received. If the charset is unsupported, or a '%' starts no escape (as in
       		 // "100% Love"), the fields not yet decoded stay raw.
       		 if(title.contains("%"))
       		  title = URLDecoder.decode(title, "gb2312").toString();
       		 if(artist.contains("%"))
       		  artist = URLDecoder.decode(artist, "gb2312").toString();
       		 if(album.contains("%"))
       		  album = URLDecoder.decode(album, "gb2312").toString();
       	} catch (UnsupportedEncodingException e) {
		} catch (IllegalArgumentException e) {
		} 
		// The row starts with control 0, the chosen song's URL as firsturl, and remsubtask from
		// the "threadnum" preference (default "2"); a non-numeric value there makes parseInt throw
		// NumberFormatException.
		ContentValues newValues = new ContentValues();
		newValues.put("title", title);
		newValues.put("artist", artist);
		newValues.put("album", album);
		newValues.put("control", 0);
		newValues.put("uri",selectedUri);
		newValues.put("mimetype","audio/mp3");
		newValues.put("firsturl",selectedResult.songUrl);
		newValues.put("remsubtask", Integer.parseInt(prefs.getString("threadnum","2")));
		// The hint is "title-artist", for example "Song-Singer", or the title alone when the
		// artist is null or empty.
		if(artist==null||"".equals(artist)){
			newValues.put("hint", title);
	    	}
			else{
				newValues.put("hint",title+"-"+artist);
			}
		// A null Uri from insert means the row was not stored, which gives the error toast instead
		// of the started toast.
		Uri uri = appContext.getContentResolver().insert(DownloadContract.CONTENT_URI, newValues);
		if(uri == null)
			Toast.makeText(appContext, R.string.ERR_DATABASE_FAILURE, Toast.LENGTH_LONG).show();
		else
		  Toast.makeText(appContext, R.string.INFO_DOWNLOAD_STARTED, Toast.LENGTH_LONG).show(); 
        }
    }
    
    @Override
    public void onFinish(boolean success) { ; }
    
    @Override
    public void showProgress() {
    	// The animation is restarted each time because the same dialog may be shown again for a
    	// later page, and the pager is hidden so next cannot be pressed while loading.
    	progressImage.startAnimation(loadingAnimation);
        progressDialog.show();
        pagerBar.hide();
    }
        
    @Override
    public void onResultAdded(SongInfo result) { 
    	// Results that arrive after onDestroy has cleared the adapter are dropped.
    	if(resultAdapter != null)
    	   resultAdapter.addItem(result);
    }
    
    @Override
    public void onResultReceived(SearchResult result) {
        // A non-null nextPageUrl is the only thing that shows the next-page button.
        if(result.nextPageUrl != null){
            pagerBar.showNextButton();
            pagerBar.show();
        }
        if(resultAdapter != null) {
            // current always holds the latest page from any engine; under method 2, pages that
            // have a next link are added to results and the others increase the empty-engine
            // count.
            resultAdapter.current = result;
            if(AppConfig.searchMethod == 2) {
                if(result.nextPageUrl != null) resultAdapter.results.add(result); else AppConfig.emptyEngineCount++;
            }
        }
         	
    }
    
    @Override
    public void onSearchFinished(boolean success){
            // In single-engine mode every finish closes the dialog.
            if(AppConfig.engineMode == 1){
            	progressDialog.dismiss();
            	
            }
            else if(AppConfig.searchMethod == 1||AppConfig.finishedEngines==concurrentEngines.size()-AppConfig.emptyEngineCount||AppConfig.finishedEngines==concurrentEngines.size()){
            	// Ranked mode closes on the first finish; concurrent mode closes once
            	// finishedEngines equals all engines or all minus the empty ones, for example 4
            	// engines with 1 empty closes at 3.
            	progressDialog.dismiss();
            	
            	}
            // when every engine has timing data, the one with the lowest average search time gains a point
            if(AppConfig.searchMethod == 1&&AppConfig.searchAborted==false&&AppConfig.engineMode == 0){
    	    	 SharedPreferences scoreSharedPreferences=appContext.getSharedPreferences("score", Context.MODE_PRIVATE);
 				SharedPreferences.Editor editor= scoreSharedPreferences.edit();
 				List avgTimes=new ArrayList();
 		          
 				// The engine key is the part after '#' in each ranked entry. The first engine with
 				// no recorded time or count ends the loop, so no score is awarded; only after the
 				// last entry is the award made.
 				for(int i=0;i<rankedEngines.size();i++)
 				{
 				long searchTimeSum=scoreSharedPreferences.getLong(rankedEngines.get(i).toString().split("#")[1]+"_search_time_sum", 0);
 				int searchCountSum=scoreSharedPreferences.getInt(rankedEngines.get(i).toString().split("#")[1]+"_search_count_sum", 0);
 				if(!(0==searchTimeSum)&&!(0==searchCountSum)){ 					
 				avgTimes.add(rankedEngines.get(i).toString().split("#")[1]+"#"+(searchTimeSum/searchCountSum));}
 				else if(0==searchTimeSum||0==searchCountSum) 		        		
 		        {
 		        	break;
 		        }
 				if(i==rankedEngines.size()-1){
 						
 				   if(0!=searchTimeSum&&0!=searchCountSum){	
 				   // avgTimes entries are "name#average", the reverse of rankedEngines, so here the
 				   // name is element 0.
 				   String lowestTimeEngine=avgTimes.get(0).toString();
 				   // The lowest average wins, and ties keep the earlier entry because the test is
 				   // strict; for example, sums of 3000 over 3 and 4000 over 2 give integer
 				   // averages 1000 and 2000, so the first engine's score rises by one.
 				   float lowestTimeTemp=Float.parseFloat(lowestTimeEngine.split("#")[1]);
 				   for(int k = 0;k < avgTimes.size();k++)
 		               {
 		        			float time=Float.parseFloat(avgTimes.get(k).toString().split("#")[1]);
 		        			if(lowestTimeTemp>time){
 		        				lowestTimeEngine=avgTimes.get(k).toString();
 		        				lowestTimeTemp=time;
 		        			}
 		        			
 		               }
 				   int score=scoreSharedPreferences.getInt(lowestTimeEngine.split("#")[0]+"_score", 0);
 				   editor.putInt(lowestTimeEngine.split("#")[0]+"_score", score+1);
 				   editor.commit();
 				   break;
 						}
 				}
 			}
 				
 			}
    		    
            // Checked on every finish call, so in concurrent mode the toast can show while other
            // engines are still running if none has added items yet.
            if(resultAdapter.items.size() == 0){
            	
            	Toast.makeText(appContext, "the search result is empty please try to change the keyword or select other engine", Toast.LENGTH_LONG).show();     	
            }
           
    }
    
    /**
     * Built with this activity when the instance is created, then registered in onStart and
     * removed in onStop.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
}

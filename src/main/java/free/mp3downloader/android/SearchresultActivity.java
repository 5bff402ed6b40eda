/*
 * Shows search results for a keyword and engine name passed in the launching Intent, running
 * SearchTask instances that report back through the SearchListener callbacks showProgress,
 * onResultReceived, onResultAdded and onSearchFinished. search() chooses one of three paths from
 * AppConfig.engineMode and AppConfig.searchMethod: one task per engine enabled in a raw properties
 * file, one task over a score-ranked engine list, or one task over the engine named in the Intent.
 * Clicking a row copies the chosen SongInfo into fields and opens a menu dialog, and onProgress
 * later uses selectedItem and the resolved uri to insert a download row. Static AppConfig fields
 * (finishedEngines, emptyEngineCount, searchAborted, keyword) carry state between the tasks and
 * this activity. Queue mode adds points to per-engine scores in the "score" preferences, and later
 * runs sort engines by those scores.
 */
package free.mp3downloader.android;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

import free.mp3downloader.android.downloading.DownloadContract;
import free.mp3downloader.android.search.AndroidVersion;
import free.mp3downloader.android.search.DebugLog;
import free.mp3downloader.android.source.AppConfig;
import free.mp3downloader.android.source.NetworkChecker;
import free.mp3downloader.android.source.EngineFeedback;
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
 * The activity passes itself as the listener to every SearchTask it starts, so all search and
 * resolve callbacks land here.
 */
public class SearchresultActivity extends SherlockListActivity implements
		AdapterView.OnItemClickListener, SearchListener, ResolveListener {

	private String keyword;
	/**
	 * Engine name from the "engine" extra; search() uses it only in single-source mode (engineMode
	 * 1).
	 */
	String searchSource = "";
	ResultAdapter resultAdapter = null;
	/**
	 * Only the single-task paths store their task here; the per-engine tasks of concurrent mode
	 * are not kept, so onDestroy can cancel only this one.
	 */
	SearchTask searchTask = null;

	private int selectedIndex;
	private SongInfo selectedItem;
	String selectedTitle;
	String selectedArtist;
	String selectedAlbum;
	String downloadUrl;
	private String currentUri;
	private String selectedEngine;
	String selectedSourceUrl;
	private ProgressDialog progressDialog;
	private SharedPreferences preferences;

	UrlResolveTask resolveTask = null;
	/**
	 * onProgress inserts a download row only while this is true.
	 */
	boolean downloadEnabled = false;
	NextButtonController nextButtonController = null;
	
	/**
	 * Both flags are cleared on each row click and read by onPause to decide whether the clicked
	 * url is reported to EngineFeedback.
	 */
	static boolean streamStarted = false;
	static boolean downloadStarted = false;

	/**
	 * Twelve hours in milliseconds: 12 * 60 * 60 * 1000 = 43,200,000.
	 */
	private static long cacheExpiryMillis = 12 * 60 * 60 * 1000L;

	/**
	 * Writes the "keyword" and "engine" extras that onCreate reads back.
	 */
	public static void start(Context context, String keyword, String engine) {
		Intent intent = new Intent(context, SearchresultActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("engine", engine);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchresult_pager);
		
		ActionBarStyler.apply(this);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// The Intent must carry extras, since bundle is dereferenced without a check.
		Bundle bundle = getIntent().getExtras();
		keyword = bundle.getString("keyword");
		searchSource = bundle.getString("engine");
		getSupportActionBar().setTitle(keyword);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.abs__ab_transparent_dark_holo));

		// Shown by showProgress() and dismissed in onSearchFinished(), so it spans a whole search run.
		progressDialog = new ProgressDialog(SearchresultActivity.this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("Loading......");
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		nextButtonController = new NextButtonController(findViewById(R.id.FooterBar),
				this);

		// Stays hidden until onResultReceived gets a result with a next page.
		nextButtonController.hide();
		nextButtonController.setNextClickListener(new LoadMoreClickListener(this));
		// The search runs from onCreate, so each new instance of the activity starts one, except
		// where search() finds an adapter to reuse.
		search(keyword);
		this.getListView().setOnItemClickListener(this);
		this.getListView().setSelector(R.drawable.list_selector_holo_dark);

	}
    /**
     * Registered in onStart and unregistered in onStop, so the two calls stay paired on every
     * visible period.
     */
    private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);
    
    protected void onStart() {
    	super.onStart();

    	IntentFilter filter = new IntentFilter();
    	filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    	registerReceiver(connectivityReceiver, filter);
    }
    
    protected void onPause() {
    	super.onPause();
    	// In queue mode, leaving the screen hands the last clicked song's url to EngineFeedback,
    	// unless either static flag is set.
    	if(!streamStarted&&!downloadStarted&&AppConfig.searchMethod==1){
        	// An empty or missing url is not reported, for example when no row was clicked before
        	// leaving.
        	if(downloadUrl!=null&&downloadUrl.length()!=0){
        		new EngineFeedback(this).recordMiss(downloadUrl);
        	}
    	}
    }
    
    protected void onStop(){
    	super.onStop();
    	unregisterReceiver(connectivityReceiver); 
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (searchTask != null) {
			searchTask.cancel(true);
			searchTask = null;
		}
		// a cancelled task no longer closes the loading dialog
		progressDialog.dismiss();
		// Detaching the adapter and dropping the field makes late onResultAdded and
		// onResultReceived calls return early.
		setListAdapter(null);
		resultAdapter = null;
	}

    /**
     * Filled only in concurrent mode and read by onSearchFinished to tell when every engine has
     * reported.
     */
    private List<String> enabledEngines; 
    /**
     * Entries are "score#name" strings such as "3#xiami"; onSearchFinished takes the name from
     * index 1 after splitting on '#'.
     */
    List rankedEngines = null;

    private void search(String keyword) {
    	DebugLog.debug("AAA", "into searchkeyword");
    	
    	// Reset before every run, because onResultReceived and onSearchFinished count against these
    	// shared statics.
    	AppConfig.emptyEngineCount = 0;
    	AppConfig.searchAborted = false;
    	// Without a network no task starts, so the progress dialog is never shown for this run.
    	if(!NetworkChecker.isNetworkAvailable(SearchresultActivity.this)){
    		DebugLog.debug("AAA", "isNetworkAvailable");
    		Toast.makeText(this, "no network", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	// engineMode 0 searches several engines, engineMode 1 a single source;
    	// SearchresultActivity0 and SettingPager set it from the "engine" preference.
    	if(AppConfig.engineMode == 0){
    		//获取引擎开关
    		if(AppConfig.searchMethod==2){
        		DebugLog.debug("AAA", "FlagDeclare.SEARCH_METHOD=2");
        		//并发方式下
        		
    			enabledEngines = new ArrayList<String>();
    	    	// An engine is enabled only when its key reads exactly "true"; a missing key gives
    	    	// null and leaves the engine out.
    	    	InputStream inputStream = getResources().openRawResource(R.raw.concurrent_engine);
    	    	Properties property = new Properties();
    	    	try {
    				property.load(inputStream);// 加载属性列表
    				inputStream.close();
    				String xiamiStr = property.getProperty("xiami");
    				String mp3bearStr = property.getProperty("mp3bear");
    				String dilandauStr = property.getProperty("dilandau");
    				String sougouStr = property.getProperty("sougou");
    				String sosoStr = property.getProperty("soso");
    				
    				if("true".equals(xiamiStr)){
    					enabledEngines.add("xiami");
    				}
    				if("true".equals(mp3bearStr)){
    					enabledEngines.add("mp3bear");
    				}
    				if("true".equals(dilandauStr)){
    					enabledEngines.add("dilandau");
    				}
    				if("true".equals(sougouStr)){
    					enabledEngines.add("sougou");
    				}
    				if("true".equals(sosoStr)){
    					enabledEngines.add("soso");
    				}
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    	    	
    	    	// Counts engines that have reported back; onSearchFinished compares it with
    	    	// enabledEngines.size().
    	    	AppConfig.finishedEngines = 0; //返回结果的搜索器引擎的数目
    	    	AppConfig.keyword = keyword; //输入的关键字
    	    	// An empty keyword stops here after the counters were reset but before the footer
    	    	// is shown or any task starts.
    	    	if (keyword.length() < 1) {
    	    		return;
    	    	}
    	    	
				this.nextButtonController.show();
				// Tasks start only when no adapter exists yet; an existing adapter is just
				// reattached and no new search runs.
				if (this.resultAdapter == null) {
					this.resultAdapter = new ResultAdapter(this);
					setListAdapter(this.resultAdapter);
					
					for(int i=0;i<enabledEngines.size();i++){
						// One task per enabled engine, each given that engine's name and the
						// params page "1" and the keyword; with xiami and soso enabled, two tasks
						// start.
						new SearchTask(this, rankedEngines, enabledEngines.get(i), this).execute(new String[] { "1", keyword });
					}
				} else {
					this.resultAdapter.activity = this;
					setListAdapter(this.resultAdapter);
				}

    		}else if(AppConfig.searchMethod==1){
        		DebugLog.debug("AAA", "FlagDeclare.SEARCH_METHOD=1");
        		//队列方式下
        		
    	    	//获取引擎源的评分,两两一比较选出最优搜索引擎，返回有序链表
    	    	SharedPreferences sharedPrefs = this.getSharedPreferences("score", Context.MODE_PRIVATE);
    	    	int xiami_score = sharedPrefs.getInt("xiami_score", 0);
    	    	int dilandau_score = sharedPrefs.getInt("dilandau_score", 0);
    	    	int mp3bear_score = sharedPrefs.getInt("mp3bear_score", 0);
    	    	int sougou_score = sharedPrefs.getInt("sougou_score", 0);
    	    	int soso_score = sharedPrefs.getInt("soso_score", 0);
    	    	int xiami_search_count = sharedPrefs.getInt("xiami_search_count", 0);
    	    	int dilandau_search_count = sharedPrefs.getInt("dilandau_search_count", 0);
    	    	int mp3bear_search_count = sharedPrefs.getInt("mp3bear_search_count", 0);
    	    	int sougou_search_count = sharedPrefs.getInt("sougou_search_count", 0);
    	    	int soso_search_count = sharedPrefs.getInt("soso_search_count", 0);
    	    	
    			InputStream inputStream = getResources().openRawResource(R.raw.engine);
    	    	Properties property = new Properties();
    	    	try {
    				property.load(inputStream);// 加载属性列表
    				inputStream.close();
    				String xiamiStr = property.getProperty("xiami");
    				String mp3bearStr = property.getProperty("mp3bear");
    				String dilandauStr = property.getProperty("dilandau");
    				String sougouStr = property.getProperty("sougou");
    				String sosoStr = property.getProperty("soso");
    				DebugLog.log("info===>>>>", xiamiStr+  mp3bearStr+   dilandauStr+   sougouStr+   sosoStr);
    				rankedEngines = new ArrayList();
    				//刚安装时先每个引擎采用一次
    				if(((xiami_search_count ==0)&&("true".equals(xiamiStr)))||
    						((dilandau_search_count==0)&&"true".equals(dilandauStr))||
    						((mp3bear_search_count==0)&&"true".equals(mp3bearStr))||
    						((sougou_search_count==0)&&"true".equals(sougouStr))||
    						((soso_search_count==0)&&"true".equals(sosoStr))){
	    				if("true".equals(xiamiStr)&&xiami_search_count==0){
	    					rankedEngines.add(xiami_score+"#"+"xiami");
	    				}
	    				if("true".equals(mp3bearStr)&&mp3bear_search_count==0){
	    					rankedEngines.add(mp3bear_score+"#"+"mp3bear");
	    				}
	    				if("true".equals(dilandauStr)&&dilandau_search_count==0){
	    					rankedEngines.add(dilandau_score+"#"+"dilandau");
	    				}
	    				if("true".equals(sougouStr)&&sougou_search_count==0){
	    					rankedEngines.add(sougou_score+"#"+"sougou");
	    				}
	    				if("true".equals(sosoStr)&&soso_search_count==0){
	    					rankedEngines.add(soso_score+"#"+"soso");
	    				}
    				}else{
    					if("true".equals(xiamiStr)){
	    					rankedEngines.add(xiami_score+"#"+"xiami");
	    				}
	    				if("true".equals(mp3bearStr)){
	    					rankedEngines.add(mp3bear_score+"#"+"mp3bear");
	    				}
	    				if("true".equals(dilandauStr)){
	    					rankedEngines.add(dilandau_score+"#"+"dilandau");
	    				}
	    				if("true".equals(sougouStr)){
	    					rankedEngines.add(sougou_score+"#"+"sougou");
	    				}
	    				if("true".equals(sosoStr)){
	    					rankedEngines.add(soso_score+"#"+"soso");
	    				}
	        			Collections.sort(rankedEngines, new ScoreComparator(this));
    				}
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    	    	
    	    	AppConfig.keyword = keyword;
    	    	if (keyword.length() < 1) {
    	    		return;
    	    	}    	
				// Replaces the controller built in onCreate so that Next loads more from the
				// single queued search instead of the concurrent one.
				this.nextButtonController = new NextButtonController(
						findViewById(R.id.FooterBar), this);
				this.nextButtonController.setNextClickListener(new SingleEngineLoadMoreListener(this));

				if (this.resultAdapter == null) {
					this.resultAdapter = new ResultAdapter(this);
					setListAdapter(this.resultAdapter);
					
					// One task receives the whole ranked list with a null engine name and works
					// through the engines itself.
					searchTask = new SearchTask(this, rankedEngines, null, this);
					searchTask.execute(new String[] { "1", keyword });
				} else {
					this.resultAdapter.activity = this;
					setListAdapter(this.resultAdapter);
				}
    		}
    	}else if(AppConfig.engineMode==1){
    		//单搜索源
    		this.resultAdapter = (ResultAdapter) getLastNonConfigurationInstance();
    		if (this.resultAdapter == null) {
    			this.resultAdapter = new ResultAdapter(this);
    			setListAdapter(this.resultAdapter);
    			// The engine comes from the Intent instead of a ranked list.
    			searchTask = new SearchTask(this, searchSource, null, this);
    			searchTask.execute(new String[] { "1", this.keyword });
    		} else {
    			this.resultAdapter.activity = this;
    			setListAdapter(this.resultAdapter);
    		}
    	}
		
	}

	@Override
	public void onResolveStart() {
	}

	@Override
	public void onProgress(String... progress) {
		// progress[0] is the resolved uri; indexes 1 to 3 are the gb2312 URL-encoded title, artist
		// and album, read only when downloading.
		this.currentUri = progress[0];
		
		if(downloadEnabled){
			String title = progress[1];
			String author = progress[2];
			String album = progress[3];
			// Each decode that throws leaves its value raw; since they run in order, a failure on
			// the artist keeps the decoded title but leaves artist and album undecoded.
			try {
				title = URLDecoder.decode(title, "gb2312").toString();
				author = URLDecoder.decode(author, "gb2312").toString();
				album = URLDecoder.decode(album, "gb2312").toString();
			} catch (UnsupportedEncodingException e) {

			} catch (IllegalArgumentException e) {
			}
			ContentValues values = new ContentValues();
			values.put("title", title);
			values.put("artist", author);
			values.put("album", album);
			values.put("control", 0);
			values.put("uri", this.currentUri);
			values.put("mimetype", "audio/mp3");
			// selectedItem is set only by onItemClick, so a resolve must follow a row click.
			values.put("firsturl",this.selectedItem.songUrl);
			// The thread count is stored as a string with default "2"; a non-numeric value makes
			// parseInt throw.
			values.put("remsubtask", Integer.parseInt(preferences
				.getString("threadnum", "2")));
			// The hint is "title-artist", for example "Song-Band", or just the title when the
			// artist is empty.
			if(author==null||"".equals(author)){
				values.put("hint", title);
			} else {
				values.put("hint", title + "-" + author);
			}
			// The provider returns null when the row could not be stored, which shows the database
			// error toast instead of the started one.
			if(getContentResolver().insert(DownloadContract.CONTENT_URI,
							values) == null){
				Toast.makeText(this, R.string.ERR_DATABASE_FAILURE, Toast.LENGTH_LONG)
				.show();
			}else{
				Toast.makeText(this, R.string.INFO_DOWNLOAD_STARTED, Toast.LENGTH_LONG)
				.show();
			}	
		}
	}

	@Override
	public void onFinish(boolean result) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(this.resultAdapter != null){
			// A position with no result ignores the click and leaves the previous selection in
			// place.
			final SongInfo info = this.resultAdapter.getResultAt(position);
			if(info != null){
					this.downloadUrl = info.songUrl;
					// a new pick: neither streamed nor downloaded yet
					streamStarted = false;
					downloadStarted = false;
					this.selectedIndex = position;
					this.selectedItem = info;
					this.selectedTitle = info.title;
					this.selectedArtist = info.artist;
					this.selectedAlbum = info.album;
					this.selectedEngine = info.engine;
					this.selectedSourceUrl = info.detailUrl;
				// The menu items come from R.array.SEARCH_MENU and each choice is handled with the
				// clicked SongInfo.
				new com.huz.alert.AlertBuilder(this)
			        .setTitle(AndroidVersion.formatTitle(this.selectedTitle))
		            .setItems(R.array.SEARCH_MENU, 
		            		new ResultDialogClickListener(SearchresultActivity.this, info)).create().show();
		        		
			}
		}
	}
	
	@Override
	public void showProgress() {
		this.progressDialog.show();
		// The footer stays hidden while loading; onResultReceived shows it again when a result has
		// a next page.
		this.nextButtonController.hide();
		
	}
	
	@Override
	public void onSearchFinished(boolean result) {
		
		// In single-source mode one finished task ends the run, so the dialog closes at once.
		if(AppConfig.engineMode == 1){
			this.progressDialog.dismiss();
		}else{
			// In queue mode the dialog closes on any finish; in concurrent mode it closes once
			// finished engines equal all engines or all non-empty ones. Because || short-circuits,
			// queue mode never reads enabledEngines. Example: 5 engines with 2 empty closes at 3
			// finished or at 5.
			if((AppConfig.searchMethod == 1)||(AppConfig.finishedEngines==(this.enabledEngines.size()-AppConfig.emptyEngineCount))||(AppConfig.finishedEngines==(this.enabledEngines.size()))){
				this.progressDialog.dismiss();
			}
			// Scoring runs only in queue mode and only when the search was not aborted.
			if((AppConfig.searchMethod == 1)&&!AppConfig.searchAborted&&(AppConfig.engineMode==0)){
	    		
	    		// Add one point to the engine with the lowest average search time
	    		SharedPreferences sharedPrefs = this.getSharedPreferences("score", Context.MODE_PRIVATE);
	    		SharedPreferences.Editor editor = sharedPrefs.edit();
	    		
	    		List searchCostList = new ArrayList();
	    		
	    		boolean statsAvail = true;
	    		// Any ranked engine with no recorded time or count stops scoring for the whole
	    		// run, since averages could not be compared.
	    		for(int i=0;i<rankedEngines.size();i++){
	    			String engineName = ((String)rankedEngines.get(i)).split("#")[1];
	    			long search_time_sum = sharedPrefs.getLong(engineName+"_search_time_sum", 0);
	    			int search_count_sum = sharedPrefs.getInt(engineName+"_search_count_sum", 0);
	    			if(search_time_sum == 0 || search_count_sum==0){
	    				statsAvail = false;
	    				break;
	    			}
	    			// Integer average per search: 9000 ms over 4 searches gives "xiami#2250", name
	    			// first this time.
	    			searchCostList.add(engineName+"#"+search_time_sum/search_count_sum);
	    		}
	    		if(statsAvail == true&&searchCostList.size()>0){
	    			//统计数据可用
	    			String minCost = (String) searchCostList.get(0);
	    			float min = Float.parseFloat(minCost.split("#")[1]);
	    			// The strict comparison keeps the earlier engine on a tie.
	    			for(int i=0;i<searchCostList.size();i++){
	    				String engineItem = (String) searchCostList.get(i);
	    				float cost = Float.parseFloat(engineItem.split("#")[1]);
	    				if(min>cost){
	    					minCost = (String) searchCostList.get(i);
	    					min = cost;
	    				}
	    			}
	    			// Index 0 is the engine name here, unlike rankedEngines; the fastest engine's
	    			// score grows by one and commit writes it synchronously.
	    			int first_score = sharedPrefs.getInt(minCost.split("#")[0]+"_score", 0);
	    			editor.putInt(minCost.split("#")[0]+"_score", first_score+1);
	    			editor.commit();
	    		}
			}
		}
		
	}
	

	@Override
	public void onResultAdded(SongInfo info) {
		// Results that arrive after onDestroy cleared the adapter are dropped.
		if (this.resultAdapter == null) {
			return;
		}
		this.resultAdapter.addResult(info);
	}

	@Override
	public void onResultReceived(SearchResult result) {
		// The Next button is shown before the adapter check, so it appears even when the result
		// itself is ignored.
		if(result.nextPageUrl != null){
			this.nextButtonController.showNextButton();
			this.nextButtonController.show();
		}
		if (this.resultAdapter == null) {
			return;
		}

		// The adapter always holds the latest result, from whichever engine reported last.
		this.resultAdapter.currentResult = result;
		
		// Concurrent mode keeps every non-empty result. An empty one increments emptyEngineCount,
		// which onSearchFinished subtracts from the engine total.
		if(AppConfig.searchMethod==2){
			if(result.nextPageUrl!=null){
				this.resultAdapter.allResults.add(result);
			}else{
				AppConfig.emptyEngineCount += 1;
			}
		}

	}
	
	
}

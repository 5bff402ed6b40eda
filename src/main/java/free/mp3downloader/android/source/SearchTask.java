package free.mp3downloader.android.source;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import free.mp3downloader.android.search.DebugLog;

/**
 * Runs one search off the UI thread. Params {"1", keyword} search the first page, {"2", pageUrl}
 * a next page (its engine told by the URL). With an engine name it searches that engine; without
 * one it walks the ranked "score#name" list in order and stops at the first engine that gives
 * rows; with neither it searches sougou. Publishes each SongInfo, then the page's SearchResult;
 * counts the searches per engine.
 */
public class SearchTask extends AsyncTask<String, Object, Boolean> {
	private SearchListener listener;
	private List rankedEngines;
	private String engine;
	private Context context;

	public SearchTask(SearchListener listener, List rankedEngines, String engine, Context context) {
		this.listener = listener;
		this.rankedEngines = rankedEngines;
		this.engine = engine;
		this.context = context;
	}

	public SearchTask(SearchListener listener, String engine, String unused, Context context) {
		this(listener, (List) null, engine, context);
	}

	static String engineOf(String pageUrl) {
		if (pageUrl.startsWith("http://mp3.sogou.com")) return "sougou";
		if (pageUrl.startsWith("http://mp3bear.com")) return "mp3bear";
		if (pageUrl.startsWith("http://www.xiami.com")) return "xiami";
		if (pageUrl.startsWith("http://cgi.music.soso.com")) return "soso";
		return "dilandau";
	}

	static String firstPageUrl(String engine, String keyword) throws Exception {
		if ("sougou".equals(engine))
			return "http://mp3.sogou.com/music.so?query=" + URLEncoder.encode(keyword, "GBK") + "&page=1";
		if ("soso".equals(engine))
			return "http://cgi.music.soso.com/fcgi-bin/m.q?w=" + URLEncoder.encode(keyword, "GBK") + "&p=1";
		if ("xiami".equals(engine))
			return "http://www.xiami.com/web/search-songs?page=1&key=" + URLEncoder.encode(keyword, "UTF-8");
		return null;
	}

	@Override
	protected void onPreExecute() {
		listener.showProgress();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		List<String> names = new ArrayList<String>();
		if (params[0].equals("2"))
			names.add(engineOf(params[1]));
		else if (engine != null)
			names.add(engine);
		else if (rankedEngines != null)
			for (Object e : rankedEngines)
				names.add(e.toString().split("#")[1]);
		else
			names.add("sougou"); // no engine picked: the first of the engine list, A
		// the searchers time and score themselves while the ranked list is walked
		SearchConfig.scoreMode = engine == null && rankedEngines != null ? 1 : 0;
		SharedPreferences score = context.getSharedPreferences("score", Context.MODE_PRIVATE);
		List rows = new LinkedList();
		SearchResult page = null;
		for (String name : names) {
			if (isCancelled()) break;
			try {
				String url = params[0].equals("2") ? params[1] : firstPageUrl(name, params[1]);
				if (url == null) continue;
				if ("sougou".equals(name)) {
					SogouSearcher s = new SogouSearcher(context);
					rows = s.search(url);
					page = s.getPageInfo(url);
				} else if ("soso".equals(name)) {
					SosoSearcher s = new SosoSearcher(context);
					rows = s.search(url);
					page = s.getPageInfo(url);
				} else if ("xiami".equals(name)) {
					XiamiSearcher s = new XiamiSearcher(context);
					rows = s.search(url);
					page = s.getPageInfo(url);
				} else {
					continue;
				}
			} catch (Exception e) {
				DebugLog.logError("SearchTask", name, e);
				rows = new LinkedList();
				page = null;
			}
			score.edit().putInt(name + "_search_count", score.getInt(name + "_search_count", 0) + 1).commit();
			for (Object row : rows)
				((SongInfo) row).engine = name;
			if (rows.size() > 0) break;
		}
		for (Object row : rows)
			publishProgress(row);
		publishProgress(page != null ? page : new SearchResult());
		if (rows.size() == 0) AppConfig.searchAborted = true;
		return rows.size() > 0;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (values[0] instanceof SongInfo)
			listener.onResultAdded((SongInfo) values[0]);
		else
			listener.onResultReceived((SearchResult) values[0]);
	}

	@Override
	protected void onPostExecute(Boolean found) {
		AppConfig.finishedEngines++;
		listener.onSearchFinished(found);
	}
}

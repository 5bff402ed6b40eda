/*
 * Queries a JSON search service and maps each entry of its "data" array to a SongInfo, whose
 * location field already serves as the song URL, so getSongUrl returns its argument unchanged.
 * search follows the shared path of a cache check, a timed request, scoring in the "score"
 * preferences when scoreMode is 1, and caching of non-empty lists. Paging links are built by
 * rewriting the "page=" value in the request URL. Any exception is printed, and the songs read so
 * far are returned.
 */
package free.mp3downloader.android.source;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import free.mp3downloader.android.search.DebugLog;

public class XiamiSearcher {
	private Context context = null;
	public XiamiSearcher(Context context)
	{
		this.context = context;
	}
	SearchResult pageInfo = null;
	public XiamiSearcher() {
	}
	public List search(String searchUrl) {
		List results = new LinkedList();
		pageInfo = new SearchResult();
		try {
			CacheHelper.init(context);
			if(CacheHelper.isCached(searchUrl,context)){
				SearchConfig.loadedFromCache = true;
				Object[] result = CacheHelper.load(searchUrl,context);
				results = (List)result[0];
				pageInfo = (SearchResult)result[1];
				return results;
			}
			
			long time_start = System.currentTimeMillis();
			URL url = new URL(searchUrl);
			HttpURLConnection uc = (HttpURLConnection) url.openConnection();
			uc.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; ja; rv:1.9.0.6) Gecko/2009011913 Firefox/3.0.6");
			uc.setDoInput(true);
			InputStream in = null;
			if (uc.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = new BufferedInputStream(uc.getInputStream());
			} 
			
			long time_end = System.currentTimeMillis();
			SharedPreferences sp = context.getSharedPreferences("score", Context.MODE_PRIVATE);
		    SharedPreferences.Editor spe = sp.edit();
		    if (SearchConfig.scoreMode==1)
		    {
		    	long a = sp.getLong("xiami_search_time_sum",0);
		    	int b = sp.getInt("xiami_search_count_sum",0);
		    	spe.putLong("xiami_search_time_sum", a + (time_end - time_start));
		    	spe.putInt("xiami_search_count_sum", b+1);
		    	spe.commit();
		    }
			
		    String start_text = "";
			
			if (in != null) {
				 // The whole body is read into memory and decoded with the platform default
				 // charset.
				 byte[] cache = new byte[4096];
				 ByteArrayOutputStream outStr= new ByteArrayOutputStream();
				 int tempNum=0;
				 while((tempNum=in.read(cache))!=-1){
					 outStr.write(cache,0,tempNum);
					}
				    start_text=new String(outStr.toByteArray());

			}
			
			
			// A non-200 response leaves the text empty, so parsing, paging, scoring and caching
			// are all skipped.
			if (!"".equals(start_text) && start_text != null) {
				JSONObject jsonObject = new JSONObject(start_text);
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					SongInfo sinfo = new SongInfo();
					JSONObject item = (JSONObject) jsonArray.opt(i);
					// Entries must carry id, name, artist_name, location and album_name; getString
					// throws on a missing key, which ends the loop.
					DebugLog.debug("id-------->",item.getString("id"));
					
					String mSong = item.getString("name");
					String mArtist = item.getString("artist_name");
					String mSongUrl = item.getString("location");
					String album = item.getString("album_name");
					
					sinfo.album= album ;
					sinfo.albumUrl="";
					sinfo.artist=mArtist;
					sinfo.detailUrl="";
					sinfo.duration="";
					sinfo.title=mSong;
					sinfo.songUrl= mSongUrl;
					results.add( sinfo);
				}
				//get cur page
			    String url_key_word = searchUrl.substring(searchUrl.lastIndexOf("page="), searchUrl.lastIndexOf("&key"));
			    // Example: "page=2&key=abc" yields "page=2" and then "2"; "page=" must come before
			    // the last "&key".
			    url_key_word = url_key_word.replace("page=", "");
			    DebugLog.log("reqURL===>", searchUrl);
			    int cur_page = Integer.parseInt(url_key_word);
			    int a,b ;
				// Page 2 with entries gets prev page=1 and next page=3, while an empty page 2 gets
				// only prev; page 1 always gets a next link, even when it is empty.
				if ( cur_page> 1)
				{
					a=cur_page-1;b=cur_page+1;
					pageInfo.prevUrl = searchUrl.replace("page="+url_key_word ,  "page="+a);
					if (jsonArray.length() != 0)
						pageInfo.nextPageUrl = searchUrl.replace("page="+url_key_word ,  "page="+b);
				}
				else if (cur_page<=1)
				{
					b=cur_page+1;
					pageInfo.nextPageUrl = searchUrl.replace("page="+url_key_word ,  "page="+b);
				}
				// Scoring: minus 10 for no songs, plus 1 otherwise.
				if (SearchConfig.scoreMode==1)
			    {
			    	if (results.size() == 0)
			    	{
			    	int c = sp.getInt("xiami_score",0);
			    	spe.putInt( "xiami_score",
			    			 c-10);
			    	spe.commit();
			    	}
			    	else
			    	{
			    		int c = sp.getInt("xiami_score",0);
			    		spe.putInt("xiami_score",
				    			 c+1);
				    	spe.commit();
			    	}
			    }
				
				// Only non-empty lists are cached, together with the paging links.
				if(results != null && results.size() != 0)
				{
					CacheHelper.save(results,pageInfo,searchUrl,context);
				}
				in.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return results;
	}

	/**
	 * Ignores the argument and returns the paging info of the last search.
	 */
	public SearchResult getPageInfo(String searchUrl) {
		return pageInfo;
	}
	
	public String getSongUrl(String songurl )
	{
		return songurl ;
	}

}

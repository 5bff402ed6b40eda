/*
 * Scrapes song lists from search result pages, marked by .song_box, and turns play links into
 * stream URLs. search follows the same path as the other searchers: a cache check, a timed
 * request, a GBK parse, a score update and caching of non-empty lists, with the page number taken
 * from the "&p=" parameter. It also stores the searched URL in the static lastQuery. getPlayUrl
 * fetches that URL again to read a LongTailKey value, so a search should run before getPlayUrl in
 * the same process.
 */
package free.mp3downloader.android.source;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import free.mp3downloader.android.search.DebugLog;

public class SosoSearcher {
	
	/**
	 * Static, so it is shared by every instance; a searcher built with new SosoSearcher() still
	 * sees the last search.
	 */
	public static String lastQuery = "";
    /**
     * Set by getPlayUrl when the lastQuery page holds a LongTailKey; otherwise it keeps its
     * previous value.
     */
    String longTailKey = "";	
	private Context context = null;
    public SosoSearcher(Context context)
    {
    	this.context = context;
    }
    SearchResult pageInfo = null;
	public SosoSearcher() {
	}
	public List search(String searchUrl) {
		// Constant true, so timing and scoring depend only on SearchConfig.scoreMode.
		final boolean time_test = true;
		// searchUrl must contain "&p="; this runs before the try block, so without the marker
		// substring throws to the caller. pagenow keeps everything before the marker.
		String pagenow = searchUrl.substring(0,searchUrl.indexOf("&p="));
		lastQuery = searchUrl;
		List results = new LinkedList();
        pageInfo = new SearchResult();
		try {
			CacheHelper.init(context);
			// A cache hit returns early, but lastQuery has already been updated.
			if(CacheHelper.isCached(searchUrl,context)){
				SearchConfig.loadedFromCache = true;
				Object[] result = CacheHelper.load(searchUrl,context);
				results = (List)result[0];
				pageInfo = (SearchResult)result[1];
				return results;
			}
			
			DebugLog.log("reqURL=====>", searchUrl);
			long time_start = 0;
			long time_end = 0;
			if (time_test){ time_start = System.currentTimeMillis();}
			 
			URL url = new URL(searchUrl);
			HttpURLConnection uc = (HttpURLConnection) url.openConnection();
			uc.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; ja; rv:1.9.0.6) Gecko/2009011913 Firefox/3.0.6");
			uc.setDoInput(true);
			InputStream in;
			if (uc.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = new BufferedInputStream(uc.getInputStream());
				
			} else {
				in = null;
			}
			
			if (time_test){ time_end = System.currentTimeMillis();}
			SharedPreferences sp = context.getSharedPreferences("score", Context.MODE_PRIVATE);
		    SharedPreferences.Editor spe = sp.edit();
		    if (time_test && SearchConfig.scoreMode==1)
		    {
		    long a = sp.getLong("soso_search_time_sum",0);
	    	int b = sp.getInt("soso_search_count_sum",0);
	    	spe.putLong("soso_search_time_sum", a + (time_end - time_start));
	    	spe.putInt("soso_search_count_sum", b+1);
	    	spe.commit();
		    }
			if (in != null) {
				Document doc = Jsoup.parse(in,"GBK", "网址");
				// Only the first .song_box is read, and its first row is dropped as the header; a
				// missing box goes to the IndexOutOfBoundsException handler.
				Elements songRows = doc.select(".song_box").get(0).select("tr");
				songRows.remove(0);
				for(Element tr:songRows){
					SongInfo sinfo = new SongInfo();
					// Cells by index: 0 text holding the play URL, 1 title, 2 artist, 3 album, 7
					// detail link, 10 duration.
					Elements eles = tr.select("td");
					String mArtist = "";
					if(eles.get(2).select("a[href]").size() >0 ) mArtist = eles.get(2).select("a[href]").get(0).text();
					if(eles.get(1).select("a[href]").size() >0 ){
						
						String mSong = eles.get(1).select("a[href]").get(0).text();
						String mAlbum = "";
						if(eles.get(3).select("a[href]").size() >0 ) mAlbum = eles.get(3).select("a[href]").get(0).text();
						String mSongURL = "";
						if(eles.get(0).text().indexOf("http:") != -1){
							if(eles.get(0).text().indexOf(";") != -1){
								String mSongURL_lea = eles.get(0).text().substring(eles.get(0).text().indexOf("http:"));
								mSongURL = mSongURL_lea.substring(mSongURL_lea.indexOf("http:"),mSongURL_lea.indexOf(";"));
							}
							
						}
						DebugLog.log("mSongURL=============>>>>>>>>", mSongURL);
						String mDetailURL = "http://mp3.sogou.com"+eles.get(7).select("a[href]").attr("href");
						String mAlbumURL = eles.get(3).select("a[href]").attr("href");
						String mDuration = eles.get(10).text();
						// Values are stored by cell: cell 3 text goes to album, its href to
						// albumUrl, cell 2 text to artist, and the cell 7 link to detailUrl.
						// Readers rely on this mapping.
						sinfo.album= mAlbum;
						sinfo.albumUrl=mAlbumURL;
						sinfo.artist=mArtist;
						sinfo.detailUrl=mDetailURL;
						sinfo.duration=mDuration;
						sinfo.title=mSong;
						sinfo.songUrl=mSongURL;
						results.add( sinfo);
					}
				}
				Elements pagination = doc.select(".page");
				DebugLog.log("pagination.size==>", pagination.size() + "");
				DebugLog.log("\u6688==\u300b", pagination.select(".bt_songlist_next").size() + "");
				// A next page is set only when the next button exists. For example, "&p=3" becomes
				// "&p=4". A page without a pagination block (a short list) has none. prevUrl is
				// never set here.
				if (pagination.size() > 0 && pagination.get(0).select(".bt_songlist_next").size() > 0) {
					// Everything after "&p=" is parsed as the number, so "&p=3&s=1" throws
					// NumberFormatException, which no handler here catches.
					int pagenext = Integer.parseInt(searchUrl.substring(searchUrl.indexOf("&p=")).replace("&p=", ""))+1;
					pageInfo.nextPageUrl = pagenow+"&p="+pagenext;
				}
				
				in.close();
				// Scoring matches the other searchers: minus 10 for an empty page, plus 1
				// otherwise.
				if (time_test && SearchConfig.scoreMode==1)
			    {
			    	if (results.size() == 0)
			    	{
			    	int a = sp.getInt("soso_score",0);
			    	spe.putInt( "soso_score",
			    			 a-10);
			    	spe.commit();
			    	}
			    	else
			    	{
			    		int a = sp.getInt("soso_score",0);
			    		spe.putInt("soso_score",
				    			 a+1);
				    	spe.commit();
			    	}
			    }
				
				// Empty lists are not cached.
				if(results != null && results.size() != 0)
				{
					CacheHelper.save(results,pageInfo,searchUrl,context);
				}
		
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			// no song list, or a row with too few cells: the rows read so far are returned
			e.printStackTrace();
		}

		return results;
	}
	/**
	 * Ignores the argument and returns the paging info of the last search on this instance.
	 */
	public SearchResult getPageInfo(String searchUrl) {
		return pageInfo;
	}
	public String getPlayUrl(String url)
	{
		String mUrl = "";
		try {
			String html = HttpHelper.fetch(lastQuery );
			// The greedy group runs to the last quote on the matched line; an IOException leaves
			// longTailKey unchanged.
			Pattern pattern_long = Pattern.compile("var LongTailKey = \"(.*)\""); 
			Matcher matcher_long = pattern_long.matcher(html); 
         	if(matcher_long.find())  
         	{ 
         		longTailKey = matcher_long.group(1);
         	}  
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (url.endsWith("mp3"))
		{
		//查找URL开头的位置--mplay
		int liBegin= url.indexOf("http://");
	    if (liBegin>0)
	    {
	    	mUrl = url.substring(liBegin);
	    	 String re = "http://.*?.music.qzone.qq.com/[1-9]/.*?.mp3";
	         Pattern pattern = Pattern.compile(re);
	         Matcher matcher = pattern.matcher(mUrl);
	         if(matcher.find())
	         {
	        	 mUrl += "?t="+longTailKey+"&fromtag=10";
	         }
	    }
		}
		if (url.endsWith(".wma"))
		{
		int liBegin= url.indexOf("http://");
	    if (liBegin==0)
	    {
	    	mUrl = url.substring(liBegin);//http://stream.qqmusic.qq.com/152023058.wma
	    	DebugLog.log("mUrl=====>>>1", mUrl);
	    	if(mUrl.indexOf("qqmusic.qq.com")>0){
	    		String re = "http://stream(\\d{1,2}).qqmusic.qq.com/(\\d{1})(\\d{1})(\\d+).wma";
		        Pattern pattern = Pattern.compile(re);
		        Matcher matcher = pattern.matcher(mUrl);
		        
		        if(matcher.find())
		        {
		        	String Aa = matcher.group(1);
		        	String Bb = matcher.group(2);
		        	String Cc = matcher.group(3);
		        	String Dd = matcher.group(4);
		        	int streamid = 10+Integer.parseInt(Aa);
		        	if (Bb.equals("1") && Cc.equals("2"))
		        	{
		        		mUrl = "http://stream"+streamid+".qqmusic.qq.com/30"+Dd+".mp3";
		        	}
		        	else{
		        		mUrl = "http://stream"+streamid+".qqmusic.qq.com/"+Cc+Bb+Dd+".mp3";
		        	}
		        	
		        }
	    	}
	    	DebugLog.log("mUrl=====>>>2", mUrl);
	    }
		}
		DebugLog.log("huiqudadota", mUrl);
		return mUrl;
	}
}

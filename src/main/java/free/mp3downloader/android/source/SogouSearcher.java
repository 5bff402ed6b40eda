/*
 * Scrapes music search result pages and song detail pages from mp3.sogou.com. A static block
 * fetches the home page once, when the class loads, and keeps the SSUID and SUV cookie values,
 * which go out as a Cookie header with each search and getSongUrl request. search serves a cached
 * result when there is one. Otherwise it fetches and parses the page, records timing and a score
 * in the "score" preferences when SearchConfig.scoreMode is 1, and caches non-empty results.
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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import free.mp3downloader.android.search.DebugLog;

public class SogouSearcher {
	private Context context = null;
	public SogouSearcher(Context context)
	{
		this.context = context;
	}
	private static String sessionId = null;
	private static String visitorId = null;
	static {
		try {
			URL urla = new URL("http://mp3.sogou.com/");
			 
			HttpURLConnection uc2 = (HttpURLConnection) urla.openConnection();
			uc2.setRequestProperty("Accept", "text/html, application/xhtml+xml, */*");
			uc2.setRequestProperty("Accept-Language", "zh-CN");
			uc2.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; WOW64; Trident/5.0)");
			uc2.setDoInput(true);
			// Header values 0 to 9 are scanned; "SSUID=abc; path=/" yields sessionId "abc". An id
			// that is not found stays null and is sent as the text "null".
			for (int i = 0; i < 10; i++) {
				String n = uc2.getHeaderField(i);
				if (n.startsWith("SSUID=")) {
					int endsession = n.indexOf(";");
					if (endsession > 0)
						sessionId = n.substring(6, endsession);
				} else if (n.startsWith("SUV=")) {
					int endvisit = n.indexOf(";");
					if (endvisit > 0)
						visitorId = n.substring(4, endvisit);
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Replaced at each search call and read back by getPageInfo.
	 */
	SearchResult pageInfo = null;

	/**
	 * Leaves context null, which is enough for getSongUrl; search reads preferences and the cache
	 * through context.
	 */
	public SogouSearcher() {
	}

	public List search(String searchUrl) {
		List results = new LinkedList();
		pageInfo = new SearchResult();
		try {
			CacheHelper.init(context);
			// A cache hit returns the stored list and page info before any request, so no timing
			// or score is recorded.
			if(CacheHelper.isCached(searchUrl,context)){
				SearchConfig.loadedFromCache = true;
				Object[] result = CacheHelper.load(searchUrl,context);
				results = (List)result[0];
				pageInfo = (SearchResult)result[1];
				return results;
			}
			
			DebugLog.log("reqURL=====>", searchUrl);
			URL url = new URL(searchUrl);
			long time_start = 0;
			long time_end = 0;
			time_start = System.currentTimeMillis();
			HttpURLConnection uc = (HttpURLConnection) url.openConnection();
			uc.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; ja; rv:1.9.0.6) Gecko/2009011913 Firefox/3.0.6");
			uc.setRequestProperty("Cookie", "SSUID=" + sessionId + "; " + "SUV=" + visitorId);
			uc.setDoInput(true);
			InputStream in = null;
			// On a non-200 response in stays null: the timing is still recorded, but parsing,
			// scoring and caching are skipped and an empty list is returned.
			if (uc.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = new BufferedInputStream(uc.getInputStream());

			} 

			time_end = System.currentTimeMillis();
			SharedPreferences sp = context.getSharedPreferences("score", Context.MODE_PRIVATE);
		    SharedPreferences.Editor spe = sp.edit();
		    // The sum and count allow an average time; a 400 ms request after a sum of 1200 and a
		    // count of 3 stores 1600 and 4.
		    if (SearchConfig.scoreMode==1)
		    {
		    long a = sp.getLong("sougou_search_time_sum",0);
		    int b = sp.getInt("sougou_search_count_sum",0);
		    spe.putLong("sougou_search_time_sum", a+(time_end - time_start));
	    	spe.putInt("sougou_search_count_sum", b+1);
	    	spe.commit();
		    }
		    
			if (in != null) {
				Document doc = Jsoup.parse(in, "GBK", "网址");
				// Only the first #songlist table is read, and its first row is dropped as the
				// header; a page without the table goes to the IndexOutOfBoundsException handler.
				Elements eles = doc.select("#songlist").get(0).select("tr");
				eles.remove(0);
				for (Element tr : eles) {
					SongInfo sinfo = new SongInfo();
					// Cells by index: 1 title, 2 artist, 3 album, 6 play link, 7 detail link, 8
					// duration. A row without a link in cell 1 is skipped.
					Elements music_item = tr.select("td");
					
					String mArtist = "";
					if (music_item.get(2).select("a[href]").size() > 0)
						mArtist = music_item.get(2).select("a[href]").get(0).text();
					if (music_item.get(1).select("a[href]").size() > 0) {

						String mSong = music_item.get(1).select("a[href]").get(0).text();
						DebugLog.log("mSong=======>>", mSong);
						String mAlbum = "";
						if (music_item.get(3).select("a[href]").size() > 0)
							mAlbum = music_item.get(3).select("a[href]").get(0).text();
						String mSongURL = "";
						String temp_url = "";
						if (music_item.get(6).select("a[href]").size() > 0)
							temp_url = music_item.get(6).select("a[href]").get(0).attr("onclick");
						if (temp_url.length() > 0) {
							if (temp_url.indexOf("'") != -1 && temp_url.indexOf(",") != -1) {
								mSongURL = "http://mp3.sogou.com" + temp_url.substring(temp_url.indexOf("'"), temp_url.indexOf(",")).replaceAll("'", "");
							}
							
						}
						DebugLog.log("mSongURL=============>>>>>>>>", mSongURL);
						String mDetailURL = "http://mp3.sogou.com" + music_item.get(7).select("a[href]").attr("href");
						String mAlbumURL = music_item.get(3).select("a[href]").attr("href");
						String mDuration = music_item.get(8).text();
						sinfo.album = mAlbum;
						sinfo.albumUrl = mAlbumURL;
						sinfo.artist = mArtist;
						sinfo.detailUrl = mDetailURL;
						sinfo.duration = mDuration;
						sinfo.title = mSong;
						sinfo.songUrl = mSongURL;
						results.add(sinfo);
					}

				}
				// Paging hrefs are appended to the music.so path; a missing up or down link leaves
				// prevUrl or nextPageUrl unset.
				Elements pagination = doc.select(".p");
				if (pagination.select("a[uigs=music_page_up]").size() > 0) {
					String pageup = pagination.select("a[uigs=music_page_up]").get(0).attr("href");
					pageInfo.prevUrl  = "http://mp3.sogou.com/music.so" + pageup;
				}
				if (pagination.select("a[uigs=music_page_down]").size() > 0) {
					String pagedown = pagination.select("a[uigs=music_page_down]").get(0).attr("href");
					pageInfo.nextPageUrl = "http://mp3.sogou.com/music.so" + pagedown;
				}

				in.close();
				
				// An empty page costs 10 points and a non-empty page gains 1, so a score of 5
				// becomes -5 or 6.
				if (SearchConfig.scoreMode==1)
			    {
			    	if (results.size() == 0)
			    	{
			    	int a = sp.getInt("sougou_score",0);
			    	spe.putInt( "sougou_score",
			    			 a-10);
			    	spe.commit();
			    	}
			    	else
			    	{
			    		int a = sp.getInt("sougou_score",0);
			    		spe.putInt("sougou_score",
				    			 a+1);
				    	spe.commit();
			    	}
			    }
				
				// Only non-empty results are cached, so an empty search is fetched again next
				// time.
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
	 * The argument is not used; the result reflects the last search call on this instance.
	 */
	public SearchResult getPageInfo(String searchUrl) {
		return pageInfo;
	}
	//解析搜索URL
	public String getSongUrl(String searchUrl) {
		// Returns the href of the first link in the first .linkbox of the detail page, or an empty
		// string on a non-200 response or any exception.
		String link_url = "";
		try {
			URL url = new URL(searchUrl);
			 
            HttpURLConnection uc = (HttpURLConnection)url.openConnection();
            uc.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; ja; rv:1.9.0.6) Gecko/2009011913 Firefox/3.0.6");
            uc.setRequestProperty("Cookie", "SSUID="+sessionId +"; " + "SUV="+visitorId);
            uc.setDoInput(true);
            InputStream in = null;
            {
                if(uc.getResponseCode() == HttpURLConnection.HTTP_OK){
                    in = new BufferedInputStream(uc.getInputStream(),4096);
                } else {
                    in = null;
                }
            }
           if(in != null){
               // The detail page is decoded as UTF-8, while search pages are decoded as GBK.
               Document doc = Jsoup.parse(in,"UTF-8", "网址");
                
                            Element linkbox = doc.select(".linkbox").get(0);
                            DebugLog.log("linkbox.size", doc.select(".linkbox").size()+ "");
                            link_url = linkbox.select("a").get(0).attr("href");
                          
                            in.close();
               } else {
            	   link_url = "";
               }
           
           
           
        } catch(Exception e ) {
        	e.printStackTrace();
        }
        DebugLog.log("songurl============>>>>", link_url);
 	return link_url;
	}
}

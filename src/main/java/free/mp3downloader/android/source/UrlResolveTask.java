package free.mp3downloader.android.source;

import android.os.AsyncTask;

import java.net.URLEncoder;

import free.mp3downloader.android.search.DebugLog;

/**
 * Resolves one page link to a playable URL off the UI thread. The result goes out through
 * publishProgress, followed by onFinish.
 */
public class UrlResolveTask extends AsyncTask {

     private ResolveListener listener = null;
     private String songName;
 	private String artistName;
 	private String albumName;

 	public UrlResolveTask(ResolveListener listener)
     {
         this.listener = listener;
     }

     @Override
     protected Object doInBackground( Object[] params )
     {
         // params is either [link] or [link, song, artist, album]. When more than one element is
         // passed, all four must be present.
         return this.resolve( (String[]) params );
     }

     @Override
     protected void onCancelled()
     {
         //  Remove the listener when the task is cancelled so it
         //  does not inadvertently try talk with the Activity after
         //  it has been cancelled.
         this.listener = null;
     }
   
     @Override
     protected void onPreExecute()
     {
         if( this.listener != null )
         {
             this.listener.onResolveStart();
         }
     }

    
     @Override
     protected void onProgressUpdate( Object[] update )
     {
         this.deliverProgress( (String[]) update );
     }

     @Override
     protected void onPostExecute( Object result )
     {
         this.notifyResult( (Integer) result );
     }

     /**
      *  Delivers a progress update to the assigned listener, if any.
      */
     protected void deliverProgress( String... update )
     {
         if( this.listener != null )
         {
             // resolve always publishes four elements. The song, artist and album fields are null
             // when only the link was given.
             this.listener.onProgress( update[0],update[1],update[2],update[3] );
         }
     }

     /**
      *  Delivers the background operation results to the assigned
      *  listener, if any.
      */
     protected void notifyResult( Integer result )
     {
         if( this.listener != null )
         {
             // resolve always returns 1, so onFinish always receives false.
             this.listener.onFinish( result != 1 );
         }
     }

	protected Integer resolve( String... url) 
	{
		String pageLinkurl=url[0];
		if( url.length>1){
			this.songName = url[1];
			this.artistName = url[2];
			this.albumName = url[3];
		}
		
		String realUrl; 
		// Dispatch depends on the URL prefix. A link starting with "/" is treated as relative to
		// mp3bear, and only the fallback path is encoded.
		if(pageLinkurl.startsWith("http://mp3.sogou.com")){
			//sougou
			realUrl =   new SogouSearcher().getSongUrl(pageLinkurl);
		} else if(pageLinkurl.startsWith("/")){
			//mp3bear
			realUrl =new Mp3BearResolver().getSongUrl("http://mp3bear.com"+pageLinkurl);
		}else if(pageLinkurl.startsWith("http://www.xiami.com/")){
			//xiami
			realUrl =  new XiamiSearcher().getSongUrl(pageLinkurl );
		}else if(pageLinkurl.startsWith("http://stream" ))
		{
			realUrl =  new SosoSearcher().getPlayUrl(pageLinkurl);
		}
		else {
			realUrl =  new GenericResolver().getPlayUrl(UrlResolveTask.encodeUrl(pageLinkurl));
		}
		
		 this.publishProgress( new String[] { realUrl,this.songName,this.artistName,this.albumName } );
		 			
		return 1;
	}
	/**
	 * Percent-encodes runs of CJK characters and turns spaces into "%20". All other characters
	 * pass through unchanged.
	 */
	public static String encodeUrl(String url) {
		String s = "";
		String s_cn = "";
		boolean isChinese = false;
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (isChinese(c)) {
				if (!isChinese)
					isChinese = true;
				s_cn += c;
			} else if (isChinese) {
				isChinese = false;
				if (c == ' ')
					s += URLEncoder.encode(s_cn) + "%20";
				else
					s += URLEncoder.encode(s_cn) + c;
				s_cn = "";
			} else {
				if (c == ' ')
					s += "%20";
				else
					s += c;
			}
		}
		// a run that ends the url
		if (isChinese)
			s += URLEncoder.encode(s_cn);
		DebugLog.debug("info", "url=" + s);
		return s;
	}
	private static boolean isChinese(char c) {
		// The range is U+4E00 to U+9FBB in the CJK Unified Ideographs block.
		return c >= 0x4E00 && c <= 0x9FBB;
	}

}

/*
 * Runs each queued query on the worker looper it is built with, against the fragment's
 * CustomListStore. The cursor, or null when the query throws, is stored back into the same
 * QueryConfig. That config is then posted with what 0 to its own handler, so the result is handled
 * on that handler's thread.
 */
package free.mp3downloader.android;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class QueryHandler extends Handler
{
	final CustomListSongsFragment fragment;	 
    QueryHandler(CustomListSongsFragment f, Looper looper) {
            super(looper); 
    	this.fragment = f;
    } 

    public void handleMessage(Message m) 
    { 

            super.handleMessage(m);

            QueryConfig sc = (QueryConfig) m.obj;              
            Cursor cursor = null;
            try
            {
            	cursor = fragment.library.query(sc.table, sc.columns, sc.selection, sc.selectionArgs, sc.orderBy);
            }
            catch (Exception e)
            {
            	// a failed query hands back a null cursor
            }
                            
            sc.cursor = cursor;          	 
                                                              	 
            // obtainMessage sets sc.handler as the target, which is where sendToTarget delivers.
            Message cursorMessage = sc.handler.obtainMessage(0);
            cursorMessage.obj = sc;                             	 
            cursorMessage.sendToTarget();

    } 
 }

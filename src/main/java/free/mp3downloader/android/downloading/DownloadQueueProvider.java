/*
 * Stores the download queue in a SQLite database and serves it through a content provider with
 * three URI codes: 1 for the whole mdq table, 2 for one mdq row picked by the number in its second
 * path segment, and 3 for the mdqchild table, whose parentId column holds the id of an mdq row.
 * query, insert, update and delete each get the database from the helper built in onCreate, pick
 * the table by the matched code, and catch their own exceptions, so a failure yields null or 0
 * instead of an exception. Inserting a queue row, or updating its control column, starts
 * DownloadService, and deletes and mdq changes notify content observers.
 */
package free.mp3downloader.android.downloading;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import free.mp3downloader.android.search.DebugLog;

public class DownloadQueueProvider extends ContentProvider {

	  /**
	   * Maps the provider's URIs to codes 1 to 3; "#" matches only a digit segment, so code 2
	   * guarantees a numeric row id in path segment 1, e.g. "mdq/5" gives segment "5".
	   */
	  private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		static {
		    uriMatcher.addURI("free.mp3downloader.android.mdq", "mdq", 1);

		    uriMatcher.addURI("free.mp3downloader.android.mdq", "mdq/#", 2);
		    uriMatcher.addURI("free.mp3downloader.android.mdq", "mdqchild", 3);
		  }

	  /**
	   * Created in onCreate; every data method dereferences it, so a failed onCreate makes them
	   * throw NullPointerException, which their catch blocks turn into 0 or null.
	   */
	  private SQLiteOpenHelper databaseHelper = null;
	  
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		try {
			SQLiteDatabase db = databaseHelper.getWritableDatabase();

			String finalWhere;

			int match = uriMatcher.match(uri);
			switch (match) {
			  case 1:
			  case 2:
			    // For code 2 the caller's selection is joined to the id test with AND, e.g.
			    // selection "status=?" on mdq/5 gives "( status=? ) AND  ( _id = 5 ) ", with
			    // selectionArgs still bound to the caller's placeholders.
			    if (selection != null) {
			      if (match == 1) {
			        finalWhere = "( " + selection + " )";
			      } else {
			        finalWhere = "( " + selection + " ) AND ";
			      }
			    } else {
			      // With no selection on code 1 the where clause is empty, and
			      // SQLiteDatabase.delete then removes every row of mdq.
			      finalWhere = "";
			    }

			    if (match == 2) {
			      String segment = uri.getPathSegments().get(1);
			      long rowId = Long.parseLong(segment);
			      finalWhere += " ( " + "_id" + " = " + rowId + " ) ";
			    }

			    count = db.delete("mdq", finalWhere, selectionArgs);
			    
			    break;
			  case 3:
			    // Child rows are deleted with the caller's selection as given; a null selection
			    // removes every segment row.
			    count = db.delete("mdqchild", selection, selectionArgs);

			    break;
			  default:
				    DebugLog.warn(LOG_TAG, "deleting unknown/invalid URI: " + uri);

				    throw new UnsupportedOperationException(
				        "Cannot delete URI: " + uri);
			}

			// Observers of the queue content URI are told after any delete that did not throw,
			// even when no row matched.
			getContext().getContentResolver().notifyChange(
				      DownloadContract.contentUri, null);
		} catch (Exception e) {
			// Any failure, including the unknown-URI exception thrown above, is reported as zero
			// rows deleted and not propagated.
			count = 0;
		}
	    return count;
	}

	@Override
	public String getType(Uri uri) {
		// Only codes 1 and 2 have a MIME type; the mdqchild URI (code 3) falls to the default and
		// throws.
		String result = null;

	    switch (uriMatcher.match(uri)) {
	    case 1:
	      result = "vnd.android.cursor.dir/vnd.free.mp3downloader.android.mdq";

	      break;
	    case 2:
	      result = "vnd.android.cursor.item/vnd.free.mp3downloader.android.mdq";

	      break;
	    default:

	      throw new IllegalArgumentException("Unknown URI: " + uri);
	    }

	    return result;
	}
	
	/**
	 * Creates the queue table and its per-segment child table; an SQLException is logged and
	 * rethrown so the caller sees it. The child's parentId holds the _id of its mdq row, which is
	 * how DownloadReceiver removes a finished download's segments.
	 */
	final void createTables(SQLiteDatabase db) {
	
		try {
		  db
		      .execSQL("CREATE TABLE mdq("
		          + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + "uri"
		          + " TEXT, method INTEGER, hint TEXT, _data TEXT, mimetype TEXT, visibility INTEGER, control INTEGER,"
		          + " status INTEGER, numfailed INTEGER, lastmod BIGINT, total_bytes INTEGER, current_bytes INTEGER,"
		          + " etag TEXT, title TEXT, album TEXT, artist TEXT, lyric TEXT, scaned BOOLEAN, remsubtask INTEGER,subtask_to_one INTEGER,hand_paused INTEGER,firsturl text);");
		  
		  db
		      .execSQL("CREATE TABLE mdqchild("
		          + DownloadColumns.id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		          + DownloadColumns.parentId + " INTEGER,"
		          + DownloadColumns.startPosition + " INTEGER,"
		          + DownloadColumns.currentPosition + " INTEGER,"
		          + DownloadColumns.endPosition + " INTEGER,"
		          + DownloadColumns.length + " INTEGER,"
		          + DownloadColumns.downloaded + " INTEGER,"
		          + DownloadColumns.part + " INTEGER);");
		} catch (SQLException e) {
			DebugLog.log(LOG_TAG, "couldn't create table in downloads database");
			throw e;
		}
	}
	
	/**
	 * Removes both tables if present; like createTables it logs and rethrows any SQLException.
	 */
	final void dropTables(SQLiteDatabase db) {
	    try {
	      db
	          .execSQL("DROP TABLE IF EXISTS mdq");
	      db
		      .execSQL("DROP TABLE IF EXISTS mdqchild");
	    } catch (SQLException e) {
	      DebugLog.log(LOG_TAG, "couldn't drop table in downloads database");
	      throw e;
	    }
	}
	  
	private static final String LOG_TAG = "examplemusicplayer";

	@Override
	public Uri insert(Uri uri, ContentValues values) {
	    Uri result = null;

	    try {
	      SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
	      // Only the whole-table URIs accept inserts; an item URI (code 2) or unknown URI throws
	      // here, and the catch below turns that into a null result.
	      if (uriMatcher.match(uri) != 1 && uriMatcher.match(uri) != 3) {
	        DebugLog.warn(LOG_TAG,
	            "calling insert on an unknown/invalid URI: " + uri);

	        throw new IllegalArgumentException("Unknown/Invalid URI " + uri);
	      }
	      if (uriMatcher.match(uri) == 1) {
		      Context context = getContext();

		      context.startService(new Intent(context, DownloadService.class));
		      // a new task waits (190) until the service takes it
		      if (values.getAsInteger("status") == null) {
		    	  values.put("status", Downloads.STATUS_PENDING);
		      }
	    	  // rowId is -1 when SQLite rejects the row; the result Uri then stays null.
	    	  long rowId = db.insert("mdq", null, values);
	          if (rowId != -1) {
		  
		      context.startService(new Intent(context, DownloadService.class));
		
		      // The returned Uri appends the new row id to the queue content URI, e.g. row 12
		      // gives that URI followed by "/12".
		      result = Uri.parse(DownloadContract.contentUri + "/"
		          + rowId);

		      // notify of changes
		      context.getContentResolver().notifyChange(uri, null);
		  
	          } else {
		          DebugLog.warn(LOG_TAG,
			          "couldn't insert into CommentListCache database");
	          }
	      } else {
	    	  // Child segment rows are inserted without notifying observers or starting the
	    	  // service, and the method returns null for them even on success.
	    	  long rowId = db.insert("mdqchild", null, values);
		      if (rowId != -1) {
			     Context context = getContext();
		      }
	      }
		      
	    } catch (Exception e) {
	      // Unknown URIs, a null values argument on the queue table and database errors all end
	      // here, leaving the result null.
	      e.printStackTrace();
	    }
		return result;
	}

	@Override
	public boolean onCreate() {
		boolean result = true;
	    try {
	      // A constructor failure in the helper makes onCreate return false.
	      this.databaseHelper = new DownloadDatabaseHelper(this);
	    } catch (Exception e) {
	      e.printStackTrace();

	      result = false;
	    }

	    return result;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
	    try {
	      SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
	      SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
	      switch (uriMatcher.match(uri)) {
	      case 1:
	        qb.setTables("mdq");

	        break;
	      case 2:
	        qb.setTables("mdq");
	        // Code 2 restricts the query to the URI's row id, already limited to digits by the
	        // matcher; the query builder ANDs it with any caller selection.
	        qb.appendWhere("_id=");
	        qb.appendWhere(uri.getPathSegments().get(1));

	        break;
	      case 3:
		      qb.setTables("mdqchild");
		      
		      break;
	      default:
	        DebugLog.debug(LOG_TAG, "querying unknown URI: " + uri);

	        throw new IllegalArgumentException("Unknown URI: " + uri);
	      }

	      cursor = qb.query(db, projection, selection, selectionArgs, null, null,
	          sortOrder);

	      if (cursor != null) {
	        // The notification URI is set to the request URI, so a notifyChange on that URI
	        // reaches observers of the returned cursor.
	        cursor = new CursorWrapper(cursor);
	      }

	      if (cursor != null) {
	        cursor.setNotificationUri(getContext().getContentResolver(), uri);

	        DebugLog.debug(LOG_TAG, "created cursor " + cursor);
	      } else {
	        DebugLog.debug(LOG_TAG, "query failed in downloads database");
	      }
	    } catch (Exception e) {
	    	DebugLog.log("BBB", "", e);
	      // Unknown URIs and database errors both yield a null cursor instead of an exception.
	      cursor = null;
	    }

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
	    try {
	      SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
	      
	      int match = uriMatcher.match(uri);
	      // a change of the control column wakes up the download service
	      boolean startService = false;
	      switch (match) {
	        case 1:
	        case 2:
		      {
		    	  // update the cache entries
		    	  String finalWhere;
		    	  
		        // Any value for control, even zero, makes the service start after the update.
		        Integer control = values.getAsInteger("control");
		        if (control != null) {
		          startService = true;
		        }
		
		        finalWhere = "";
		        if (selection != null) {
		          if (match == 1) {
		            finalWhere = "( " + selection + " )";
		          } else {
		            finalWhere = "( " + selection + " ) AND ";
		          }
		        }
		
		        if (match == 2) {
		          String segment = uri.getPathSegments().get(
		              1);
		          long rowId = Long.parseLong(segment);
		          finalWhere += " ( " + "_id" + " = " + rowId + " ) ";
		        }
			    // An empty values set skips the update, leaving the result 0, but observers are
			    // still notified below.
			    if (values.size() > 0) {
			          result = db.update("mdq", values, finalWhere,
		    		  selectionArgs);
				}
				
	
			    getContext().getContentResolver().notifyChange(uri, null);
	
			    break;
		      }
	        case 3:
	        	{
	        		// Child rows are updated without a change notification or a service start.
	        		result = db.update("mdqchild", values, selection,
	        				selectionArgs);
	        		break;
	        	}
	        default:
	
	          DebugLog.warn(LOG_TAG, "updating unknown/invalid URI: " + uri);
	
	          throw new UnsupportedOperationException("Cannot update URI: " + uri);
	      }
	      
	      
	      // The service starts only after the update returns, since an exception jumps to the
	      // catch and skips this.
	      if (startService) {
	        Context context = getContext();
	
	        context.startService(new Intent(context, DownloadService.class));
	      }
	    } catch (Exception e) {
	      // Unknown URIs and database errors report zero updated rows.
	      result = 0;
	       
	    }
	
	    return result;
	}

	}

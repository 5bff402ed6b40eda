package free.mp3downloader.android.downloading;

import android.net.Uri;

/**
 * The columns of a download's part rows (table mdqchild): the task they belong to, the part's
 * first, current (last written) and last byte, its length and the bytes it has so far.
 */
public class DownloadColumns {
	public static final Uri contentUri = Uri.parse("content://free.mp3downloader.android.mdq/mdqchild");
	public static final Uri CONTENT_URI = contentUri;
	public static final Uri SUBTASK_CONTENT_URI = contentUri;

	public static final String id = "_id";
	public static final String parentId = "taskid";
	public static final String startPosition = "startpos";
	public static final String currentPosition = "curpos";
	public static final String endPosition = "endpos";
	public static final String length = "length";
	public static final String downloaded = "hasdown";
	public static final String part = "part";

	public static final String TASK_ID = parentId;
	public static final String DOWNLOADTASK_ID = parentId;
	public static final String START_POSITION = startPosition;
	public static final String CURRENT_POSITION = currentPosition;
	public static final String END_POSITION = endPosition;
	public static final String SUB_LENGTH = length;
	public static final String SUB_HAS_DOWNLOAD = downloaded;
	public static final String PART = part;
}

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
	public static final String subtaskId = "startpos";
	public static final String status = "curpos";
	public static final String scanned = "endpos";
	public static final String subtaskCount = "length";
	public static final String subtaskOrder = "hasdown";
	public static final String visibility = "part";

	public static final String TASK_ID = parentId;
	public static final String DOWNLOADTASK_ID = parentId;
	public static final String START_POSITION = subtaskId;
	public static final String CURRENT_POSITION = status;
	public static final String END_POSITION = scanned;
	public static final String SUB_LENGTH = subtaskCount;
	public static final String SUB_HAS_DOWNLOAD = subtaskOrder;
	public static final String PART = visibility;
}

package free.mp3downloader.android.common;

public class AppState {
	/** 1 once the user chose exit. */
	public static int exitFlag;
}

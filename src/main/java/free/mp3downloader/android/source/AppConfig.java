package free.mp3downloader.android.source;

/**
 * Process-wide search and stream flags.
 */
public class AppConfig {
	/** The "engine" setting: 0 all engines, 1 one engine. */
	public static int engineMode = 1;
	/** With all engines: 1 walks the ranked list (raw/engine), 2 runs raw/concurrent_engine at once. */
	public static int searchMethod = 1;
	/** Engines that finished the current search. */
	public static int finishedEngines;
	/** Engines that gave no page in the current search. */
	public static int emptyEngineCount;
	/** Set when the current search stops early; engines are scored while it is false. */
	public static boolean searchAborted;
	public static String keyword;
	public static String streamUrl;
	public static int fallbackMode;
	public static int fallbackState;
}

/*
 * Callbacks for a URL resolution: its start, each result and its end.
 */
package free.mp3downloader.android.source;

public interface ResolveListener
{
    public void onResolveStart();
    public void onProgress( String... result );
    public void onFinish( boolean resolveFailed );
}

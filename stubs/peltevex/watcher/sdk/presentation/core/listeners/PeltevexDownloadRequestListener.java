/* Stand-in for the video SDK's callback asking to download an archive span. */
package peltevex.watcher.sdk.presentation.core.listeners;

public interface PeltevexDownloadRequestListener {
    void onDownloadRequest(long start, long end);
}

/* Stand-in for the video SDK's buffering callback. */
package peltevex.watcher.sdk.presentation.core.listeners;

public interface PeltevexBufferingListener {
    void onBufferingStart();

    void onBufferingStop();
}

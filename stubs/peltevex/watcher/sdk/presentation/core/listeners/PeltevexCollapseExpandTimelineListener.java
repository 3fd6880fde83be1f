/* Stand-in for the video SDK's callback on timeline collapse and expand. */
package peltevex.watcher.sdk.presentation.core.listeners;

public interface PeltevexCollapseExpandTimelineListener {
    void collapseToolbar(int animationDuration);

    void expandToolbar(int animationDuration);

    void hideToolbar(int animationDuration);

    void showToolbar(int animationDuration);
}

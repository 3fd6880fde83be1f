/* Stand-in for the video SDK's watcher contract: the app only extends it, so it is empty. */
package peltevex.watcher.sdk.presentation.core;

public interface PeltevexWatcher {
}

/*
 * Combines the watcher contract with lifecycle observation and adds pause/resume toggling and a
 * start position.
 */
package peltevex.watcher.sdk.presentation.core;

import androidx.lifecycle.LifecycleObserver;

public interface PeltevexController extends PeltevexWatcher, LifecycleObserver {

    void doPauseOrResume();
    long getStartPosition();
}

/* Stand-in for the video SDK's interactor: the app supplies the stream's connection parameters. */
package peltevex.watcher.sdk.domain.interactors;

import io.reactivex.Observable;
import peltevex.watcher.sdk.presentation.watcher.StreamerConnectionParameters;

public interface WatcherInteractor {
    Observable<StreamerConnectionParameters> initStreamer();
}

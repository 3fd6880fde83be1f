/*
 * Stand-in for the video SDK's player view: it plays no video. It takes its connection parameters
 * from the interactor and its URL from setUrl, shows the URL as text where the video would be,
 * with a progress bar until it has both, and captures itself as a screenshot.
 */
package peltevex.watcher.sdk.presentation.watcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlaybackException;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import peltevex.watcher.sdk.domain.interactors.WatcherInteractor;
import peltevex.watcher.sdk.domain.pojo.PlaybackStatus;
import peltevex.watcher.sdk.domain.utils.BitmapUtils;
import peltevex.watcher.sdk.presentation.core.listeners.PeltevexBufferingListener;
import peltevex.watcher.sdk.presentation.core.listeners.PeltevexCollapseExpandTimelineListener;
import peltevex.watcher.sdk.presentation.core.listeners.PeltevexDownloadRequestListener;

public class PeltevexWatcherView extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView streamText;
    private WatcherInteractor watcherInteractor;
    private Disposable subscription;
    private StreamerConnectionParameters connectionParameters;
    private String url;

    public interface PeltevexExoPlayerErrorListener {
        void onExoPlayerError(ExoPlaybackException e);
    }

    public PeltevexWatcherView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        streamText = new TextView(context);
        streamText.setTextColor(Color.WHITE);
        streamText.setGravity(Gravity.CENTER);
        addView(streamText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setWatcherInteractor(WatcherInteractor watcherInteractor) {
        this.watcherInteractor = watcherInteractor;
    }

    // No timeline, downloads, buffering or player errors here: these settings are accepted and unused.
    public void setAllowDownload(boolean allowDownload) {
    }

    public void setShowTimeline(boolean showTimeline) {
    }

    public void setCollapseExpandTimelineListener(PeltevexCollapseExpandTimelineListener listener) {
    }

    public void setBufferingListener(PeltevexBufferingListener listener) {
    }

    public void setExoPlayerErrorListener(PeltevexExoPlayerErrorListener listener) {
    }

    public void setDownloadRequestListener(PeltevexDownloadRequestListener listener) {
    }

    /** Subscribes to the interactor's connection parameters until the view is detached. */
    public void initialize(Fragment fragment) {
        if (subscription != null) {
            subscription.dispose();
        }
        subscription = watcherInteractor.initStreamer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(parameters -> {
                    connectionParameters = parameters;
                    update();
                }, error -> {
                    // The stream stays preparing; the app reports the error itself.
                });
        update();
    }

    public void initializeControllerIfPossible() {
    }

    public void setUrl(String url) {
        this.url = url;
        update();
    }

    public PlaybackStatus getPlaybackStatus() {
        if (connectionParameters != null && url != null) {
            return PlaybackStatus.PLAYING;
        }
        return subscription != null || url != null ? PlaybackStatus.PREPARING : PlaybackStatus.IDLE;
    }

    public long getCurrentUtcInSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Draws the view at call time; the returned Completable saves the picture. */
    public Completable captureScreenshot(Context context, String fileName) {
        if (getWidth() == 0 || getHeight() == 0) {
            return Completable.error(new IllegalStateException("The view is not laid out"));
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return Completable.fromAction(() -> BitmapUtils.saveBitmap(context, bitmap, fileName));
    }

    public void clearCache() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    private void update() {
        streamText.setText(url);
        progressBar.setVisibility(getPlaybackStatus() == PlaybackStatus.PLAYING ? GONE : VISIBLE);
    }
}

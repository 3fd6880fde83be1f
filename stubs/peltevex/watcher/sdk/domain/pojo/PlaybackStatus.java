/* Stand-in for the video SDK's playback states. */
package peltevex.watcher.sdk.domain.pojo;

public enum PlaybackStatus {
    IDLE, PREPARING, PLAYING
}

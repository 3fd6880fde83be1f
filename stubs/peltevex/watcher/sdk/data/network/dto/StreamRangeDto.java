/* Stand-in for the video SDK's DTO of a recorded stream range; the app reads none of its fields. */
package peltevex.watcher.sdk.data.network.dto;

public final class StreamRangeDto {
}

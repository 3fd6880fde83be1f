/* Stand-in for the video SDK's event value type, read by its generated gson adapter. */
package peltevex.watcher.sdk.data.network.dto;

public abstract class EventDto {
    public abstract StreamRangeDto range();
}

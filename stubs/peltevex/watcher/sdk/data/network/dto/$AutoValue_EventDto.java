/*
 * Stand-in for the video SDK's generated event value base. The gson adapter looks its field up by
 * this exact name.
 */
package peltevex.watcher.sdk.data.network.dto;

abstract class $AutoValue_EventDto extends EventDto {
    private final StreamRangeDto range;

    $AutoValue_EventDto(StreamRangeDto range) {
        this.range = range;
    }

    @Override
    public StreamRangeDto range() {
        return range;
    }
}

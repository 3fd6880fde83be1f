/* Stand-in for the video SDK's camera value type, read by its generated gson adapter. */
package peltevex.watcher.sdk.data.network.dto;

import java.util.List;
import java.util.Map;

public abstract class CameraDto {
    public abstract String postalAddress();

    public abstract String owner();

    public abstract String access();

    public abstract Boolean isStatic();

    public abstract Boolean hasMotionDetector();

    public abstract String coordinates();

    public abstract StreamStatusDto streamStatus();

    public abstract List<Object> groups();

    public abstract Boolean isDvrEnabled();

    public abstract String title();

    public abstract Boolean isDvrProtected();

    public abstract Object dvrSpace();

    public abstract PlaybackConfigDto playbackConfig();

    public abstract PermissionsDto permissions();

    public abstract Object agentStatus();

    public abstract String name();

    public abstract String comment();

    public abstract Integer dvrDepth();

    public abstract Map<String, Object> userAttributes();
}

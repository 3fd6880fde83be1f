/*
 * Stand-in for the video SDK's generated camera value base. The gson adapter looks its fields up
 * by these exact names.
 */
package peltevex.watcher.sdk.data.network.dto;

import java.util.List;
import java.util.Map;

/**
 * Has no equals, hashCode or toString, which AutoValue generates in the classes it writes, so two
 * instances of this stub compare by identity.
 */
abstract class $AutoValue_CameraDto extends CameraDto {
    private final String postalAddress;
    private final String owner;
    private final String access;
    private final Boolean isStatic;
    private final Boolean hasMotionDetector;
    private final String coordinates;
    private final StreamStatusDto streamStatus;
    private final List<Object> groups;
    private final Boolean isDvrEnabled;
    private final String title;
    private final Boolean isDvrProtected;
    private final Object dvrSpace;
    private final PlaybackConfigDto playbackConfig;
    private final PermissionsDto permissions;
    private final Object agentStatus;
    private final String name;
    private final String comment;
    private final Integer dvrDepth;
    private final Map<String, Object> userAttributes;

    $AutoValue_CameraDto(String postalAddress, String owner, String access, Boolean isStatic,
            Boolean hasMotionDetector, String coordinates, StreamStatusDto streamStatus,
            List<Object> groups, Boolean isDvrEnabled, String title, Boolean isDvrProtected,
            Object dvrSpace, PlaybackConfigDto playbackConfig, PermissionsDto permissions,
            Object agentStatus, String name, String comment, Integer dvrDepth,
            Map<String, Object> userAttributes) {
        this.postalAddress = postalAddress;
        this.owner = owner;
        this.access = access;
        this.isStatic = isStatic;
        this.hasMotionDetector = hasMotionDetector;
        this.coordinates = coordinates;
        this.streamStatus = streamStatus;
        this.groups = groups;
        this.isDvrEnabled = isDvrEnabled;
        this.title = title;
        this.isDvrProtected = isDvrProtected;
        this.dvrSpace = dvrSpace;
        this.playbackConfig = playbackConfig;
        this.permissions = permissions;
        this.agentStatus = agentStatus;
        this.name = name;
        this.comment = comment;
        this.dvrDepth = dvrDepth;
        this.userAttributes = userAttributes;
    }

    @Override
    public String postalAddress() {
        return postalAddress;
    }

    @Override
    public String owner() {
        return owner;
    }

    @Override
    public String access() {
        return access;
    }

    @Override
    public Boolean isStatic() {
        return isStatic;
    }

    @Override
    public Boolean hasMotionDetector() {
        return hasMotionDetector;
    }

    @Override
    public String coordinates() {
        return coordinates;
    }

    @Override
    public StreamStatusDto streamStatus() {
        return streamStatus;
    }

    @Override
    public List<Object> groups() {
        return groups;
    }

    @Override
    public Boolean isDvrEnabled() {
        return isDvrEnabled;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public Boolean isDvrProtected() {
        return isDvrProtected;
    }

    @Override
    public Object dvrSpace() {
        return dvrSpace;
    }

    @Override
    public PlaybackConfigDto playbackConfig() {
        return playbackConfig;
    }

    @Override
    public PermissionsDto permissions() {
        return permissions;
    }

    @Override
    public Object agentStatus() {
        return agentStatus;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String comment() {
        return comment;
    }

    @Override
    public Integer dvrDepth() {
        return dvrDepth;
    }

    @Override
    public Map<String, Object> userAttributes() {
        return userAttributes;
    }
}

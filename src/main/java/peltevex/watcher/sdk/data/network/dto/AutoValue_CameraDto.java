/*
 * Converts camera records between the JSON of the network payload and CameraDto values for Gson.
 * The nested GsonTypeAdapter writes each of the 19 properties under a snake_case or shortened key.
 * It reads an object back by matching those same keys, then builds an AutoValue_CameraDto through
 * the package-private constructor. Delegate adapters for each property type are fetched from the
 * Gson instance on first use and kept in volatile fields that write and read share. Unknown keys
 * are skipped, and absent or null keys leave the property null.
 */
package peltevex.watcher.sdk.data.network.dto;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.ryanharter.auto.value.gson.internal.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Concrete CameraDto value type; within this file, instances are created only at the end of read.
 */
final class AutoValue_CameraDto extends $AutoValue_CameraDto {

    /**
     * Passes all 19 values to the superclass in declared order. Seven parameters are String, four
     * are Boolean and two are Object, so swapping two of the same type still compiles, and the
     * argument list in read must keep exactly this order.
     */
    AutoValue_CameraDto(
            final String postalAddress,
            final String owner,
            final String access,
            final Boolean isStatic,
            final Boolean hasMotionDetector,
            final String coordinates,
            final StreamStatusDto streamStatus,
            final List<Object> groups,
            final Boolean isDvrEnabled,
            final String title,
            final Boolean isDvrProtected,
            final Object dvrSpace,
            final PlaybackConfigDto playbackConfig,
            final PermissionsDto permissions,
            final Object agentStatus,
            final String name,
            final String comment,
            final Integer dvrDepth,
            final Map<String, Object> userAttributes) {
        super(postalAddress, owner, access, isStatic, hasMotionDetector, coordinates, streamStatus, groups, isDvrEnabled, title, isDvrProtected, dvrSpace, playbackConfig, permissions, agentStatus, name, comment, dvrDepth, userAttributes);
    }

    /**
     * Gson TypeAdapter for CameraDto. Besides the cached delegate adapters it keeps no state
     * between calls, so one instance can serve any number of write and read calls. The JSON key
     * for each property is spelled out separately in write and in read, so a key must be changed
     * in both places together.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<CameraDto> {
        /**
         * Source of every delegate adapter, so the adapters and settings registered on this Gson
         * also apply to nested DTOs and to untyped values.
         */
        private final Gson gson;

        private final Map<String, String> realFieldNames;

        /**
         * Delegate adapters, each stored the first time a property of that type is written
         * non-null or read non-null, then reused. One String adapter covers seven properties,
         * Boolean four and Object two. Volatile makes a stored adapter visible to other threads;
         * two threads racing on first use may both call gson.getAdapter, and the last assignment
         * stays.
         */
        private volatile TypeAdapter<String> stringAdapter;
        private volatile TypeAdapter<Boolean> booleanAdapter;
        private volatile TypeAdapter<StreamStatusDto> streamStatusDtoAdapter;
        private volatile TypeAdapter<List<Object>> listObjectAdapter;
        private volatile TypeAdapter<Object> objectAdapter;
        private volatile TypeAdapter<PlaybackConfigDto> playbackConfigDtoAdapter;
        private volatile TypeAdapter<PermissionsDto> permissionsDtoAdapter;
        private volatile TypeAdapter<Integer> integerAdapter;
        private volatile TypeAdapter<Map<String, Object>> mapStringObjectAdapter;

        /**
         * Keeps the Gson instance and resolves no delegates here, so building this adapter does
         * not yet need adapters for StreamStatusDto, PlaybackConfigDto or PermissionsDto.
         */
        public GsonTypeAdapter(final Gson gson) {
            this.gson = gson;

            // Java property names in the order the constructor takes them, handed with Gson's
            // field naming strategy to Util.renameFields.
            ArrayList<String> orderedFields = new ArrayList<String>();
            orderedFields.add("postalAddress");
            orderedFields.add("owner");
            orderedFields.add("access");
            orderedFields.add("isStatic");
            orderedFields.add("hasMotionDetector");
            orderedFields.add("coordinates");
            orderedFields.add("streamStatus");
            orderedFields.add("groups");
            orderedFields.add("isDvrEnabled");
            orderedFields.add("title");
            orderedFields.add("isDvrProtected");
            orderedFields.add("dvrSpace");
            orderedFields.add("playbackConfig");
            orderedFields.add("permissions");
            orderedFields.add("agentStatus");
            orderedFields.add("name");
            orderedFields.add("comment");
            orderedFields.add("dvrDepth");
            orderedFields.add("userAttributes");
            this.realFieldNames = Util.renameFields($AutoValue_CameraDto.class, orderedFields, gson.fieldNamingStrategy());
        }

        /**
         * Writes a bare null for a null value, otherwise one JSON object with the 19 keys in fixed
         * order. Each null property goes through jsonWriter.nullValue(), which writes the key with
         * null only when the writer serializes nulls; with Gson's default setting the key is
         * dropped. Example under the default: a camera with only name "Gate" and dvrDepth 7
         * becomes {"name":"Gate","dvr_depth":7}.
         */
        @Override
        @SuppressWarnings({"unchecked", "deprecation", "incomplete-switch", "null", "nullness"})
        public void write(final JsonWriter jsonWriter, final CameraDto value) throws IOException {
            // A null CameraDto becomes JSON null, which read turns back into null.
            if (value == null) {
                jsonWriter.nullValue();
                return;
            }

            jsonWriter.beginObject();
            // Keys differ from accessor names: postalAddress is written as postal_address,
            // hasMotionDetector as motion_detector, and read matches these same strings.
            jsonWriter.name("postal_address");
            // Each property follows the same steps: name the key, write null if the accessor
            // returns null, otherwise write through the cached delegate, fetching it from Gson if
            // it is still unset.
            if (value.postalAddress() == null) {
                jsonWriter.nullValue();
            } else {
                // Copying the volatile field into a local means the null check and the write use
                // one reference, even if another thread stores the field in between.
                TypeAdapter<String> tmpAdapter = this.stringAdapter;
                if (tmpAdapter == null) {
                    this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                }
                tmpAdapter.write(jsonWriter, value.postalAddress());
            }
            jsonWriter.name("owner");
            if (value.owner() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> tmpAdapter = this.stringAdapter;
                if (tmpAdapter == null) {
                    this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                }
                tmpAdapter.write(jsonWriter, value.owner());
            }
            jsonWriter.name("access");
            if (value.access() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> tmpAdapter = this.stringAdapter;
                if (tmpAdapter == null) {
                    this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                }
                tmpAdapter.write(jsonWriter, value.access());
            }
            // isStatic is written under the bare key static, not isStatic or is_static.
            jsonWriter.name("static");
            if (value.isStatic() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<Boolean> tmpAdapter = this.booleanAdapter;
                if (tmpAdapter == null) {
                    this.booleanAdapter = tmpAdapter = this.gson.getAdapter(Boolean.class);
                }
                tmpAdapter.write(jsonWriter, value.isStatic());
            }
            jsonWriter.name("motion_detector");
            if (value.hasMotionDetector() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<Boolean> tmpAdapter = this.booleanAdapter;
                if (tmpAdapter == null) {
                    this.booleanAdapter = tmpAdapter = this.gson.getAdapter(Boolean.class);
                }
                tmpAdapter.write(jsonWriter, value.hasMotionDetector());
            }
            jsonWriter.name("coordinates");
            if (value.coordinates() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> tmpAdapter = this.stringAdapter;
                if (tmpAdapter == null) {
                    this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                }
                tmpAdapter.write(jsonWriter, value.coordinates());
            }
            // StreamStatusDto is written by whichever adapter Gson returns for that class, so its
            // inner keys are decided there, not here.
            jsonWriter.name("stream_status");
            if (value.streamStatus() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<StreamStatusDto> tmpAdapter = this.streamStatusDtoAdapter;
                if (tmpAdapter == null) {
                    this.streamStatusDtoAdapter = tmpAdapter = this.gson.getAdapter(StreamStatusDto.class);
                }
                tmpAdapter.write(jsonWriter, value.streamStatus());
            }
            jsonWriter.name("groups");
            if (value.groups() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<List<Object>> tmpAdapter = this.listObjectAdapter;
                if (tmpAdapter == null) {
                    // List<Object> has no class literal, so the adapter comes from a parameterized
                    // TypeToken and is cast; the cast is unchecked, which the method's
                    // SuppressWarnings covers.
                    this.listObjectAdapter = tmpAdapter = (TypeAdapter<List<Object>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, Object.class));
                }
                tmpAdapter.write(jsonWriter, value.groups());
            }
            jsonWriter.name("dvr_enabled");
            if (value.isDvrEnabled() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<Boolean> tmpAdapter = this.booleanAdapter;
                if (tmpAdapter == null) {
                    this.booleanAdapter = tmpAdapter = this.gson.getAdapter(Boolean.class);
                }
                tmpAdapter.write(jsonWriter, value.isDvrEnabled());
            }
            jsonWriter.name("title");
            if (value.title() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> tmpAdapter = this.stringAdapter;
                if (tmpAdapter == null) {
                    this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                }
                tmpAdapter.write(jsonWriter, value.title());
            }
            jsonWriter.name("dvr_protected");
            if (value.isDvrProtected() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<Boolean> tmpAdapter = this.booleanAdapter;
                if (tmpAdapter == null) {
                    this.booleanAdapter = tmpAdapter = this.gson.getAdapter(Boolean.class);
                }
                tmpAdapter.write(jsonWriter, value.isDvrProtected());
            }
            jsonWriter.name("dvr_space");
            if (value.dvrSpace() == null) {
                jsonWriter.nullValue();
            } else {
                // dvrSpace is typed Object, so Gson's Object adapter writes it according to the
                // runtime type of whatever value the DTO holds; agentStatus below works the same
                // way.
                TypeAdapter<Object> tmpAdapter = this.objectAdapter;
                if (tmpAdapter == null) {
                    this.objectAdapter = tmpAdapter = this.gson.getAdapter(Object.class);
                }
                tmpAdapter.write(jsonWriter, value.dvrSpace());
            }
            jsonWriter.name("playback_config");
            if (value.playbackConfig() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<PlaybackConfigDto> tmpAdapter = this.playbackConfigDtoAdapter;
                if (tmpAdapter == null) {
                    this.playbackConfigDtoAdapter = tmpAdapter = this.gson.getAdapter(PlaybackConfigDto.class);
                }
                tmpAdapter.write(jsonWriter, value.playbackConfig());
            }
            jsonWriter.name("permissions");
            if (value.permissions() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<PermissionsDto> tmpAdapter = this.permissionsDtoAdapter;
                if (tmpAdapter == null) {
                    this.permissionsDtoAdapter = tmpAdapter = this.gson.getAdapter(PermissionsDto.class);
                }
                tmpAdapter.write(jsonWriter, value.permissions());
            }
            jsonWriter.name("agent_status");
            if (value.agentStatus() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<Object> tmpAdapter = this.objectAdapter;
                if (tmpAdapter == null) {
                    this.objectAdapter = tmpAdapter = this.gson.getAdapter(Object.class);
                }
                tmpAdapter.write(jsonWriter, value.agentStatus());
            }
            jsonWriter.name("name");
            if (value.name() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> tmpAdapter = this.stringAdapter;
                if (tmpAdapter == null) {
                    this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                }
                tmpAdapter.write(jsonWriter, value.name());
            }
            jsonWriter.name("comment");
            if (value.comment() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<String> tmpAdapter = this.stringAdapter;
                if (tmpAdapter == null) {
                    this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                }
                tmpAdapter.write(jsonWriter, value.comment());
            }
            jsonWriter.name("dvr_depth");
            if (value.dvrDepth() == null) {
                jsonWriter.nullValue();
            } else {
                // dvrDepth goes out as a JSON number through Gson's Integer adapter.
                TypeAdapter<Integer> tmpAdapter = this.integerAdapter;
                if (tmpAdapter == null) {
                    this.integerAdapter = tmpAdapter = this.gson.getAdapter(Integer.class);
                }
                tmpAdapter.write(jsonWriter, value.dvrDepth());
            }
            jsonWriter.name("user_attributes");
            if (value.userAttributes() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<Map<String, Object>> tmpAdapter = this.mapStringObjectAdapter;
                if (tmpAdapter == null) {
                    // Resolved through a parameterized TypeToken like groups; Gson's map adapter
                    // writes the entries as a nested object with the map keys as JSON names.
                    this.mapStringObjectAdapter = tmpAdapter = (TypeAdapter<Map<String, Object>>) this.gson.getAdapter(TypeToken.getParameterized(Map.class, String.class, Object.class));
                }
                tmpAdapter.write(jsonWriter, value.userAttributes());
            }
            // Closes the object opened above; every branch writes exactly one value after its
            // name, so names and values stay paired.
            jsonWriter.endObject();
        }

        /**
         * Returns null for JSON null; otherwise it reads one object and assigns each known key to
         * its local. Any key that is absent, null or unknown leaves its property null. A key that
         * repeats is read again, so its last non-null value wins. Example:
         * {"static":true,"dvr_depth":7,"extra":[1,2],"owner":null} gives isStatic TRUE and
         * dvrDepth 7, with owner null, the extra array skipped and every other property null.
         */
        @Override
        @SuppressWarnings({"unchecked", "deprecation", "incomplete-switch", "null", "nullness"})
        public CameraDto read(final JsonReader jsonReader) throws IOException {
            // Consumes the null token, so the reader has moved past it when null is returned.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }

            // beginObject fails if the next token is neither null nor an object, for example an
            // array or a string.
            jsonReader.beginObject();
            // Every property starts null, so a key missing from the input yields null rather than
            // a default such as false or 0.
            String postalAddress = null;
            String owner = null;
            String access = null;
            Boolean isStatic = null;
            Boolean hasMotionDetector = null;
            String coordinates = null;
            StreamStatusDto streamStatus = null;
            List<Object> groups = null;
            Boolean isDvrEnabled = null;
            String title = null;
            Boolean isDvrProtected = null;
            Object dvrSpace = null;
            PlaybackConfigDto playbackConfig = null;
            PermissionsDto permissions = null;
            Object agentStatus = null;
            String name = null;
            String comment = null;
            Integer dvrDepth = null;
            Map<String, Object> userAttributes = null;

            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A JSON null is consumed before the switch, so delegate adapters never see null
                // tokens. The local keeps its earlier value, which is null unless the same key
                // appeared earlier with a value.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Matching is on exact, case-sensitive strings that must equal what write emits;
                // camelCase keys such as postalAddress fall to default and are skipped.
                switch (_name) {
                    case "postal_address": {
                        // Same local-copy and lazy-fetch pattern as in write, sharing the same
                        // cached fields, so whichever direction runs first stores the adapter for
                        // both.
                        TypeAdapter<String> tmpAdapter = this.stringAdapter;
                        if (tmpAdapter == null) {
                            this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                        }
                        postalAddress = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "owner": {
                        TypeAdapter<String> tmpAdapter = this.stringAdapter;
                        if (tmpAdapter == null) {
                            this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                        }
                        owner = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "access": {
                        TypeAdapter<String> tmpAdapter = this.stringAdapter;
                        if (tmpAdapter == null) {
                            this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                        }
                        access = tmpAdapter.read(jsonReader);
                        break;
                    }
                    // The key static fills isStatic, mirroring write.
                    case "static": {
                        TypeAdapter<Boolean> tmpAdapter = this.booleanAdapter;
                        if (tmpAdapter == null) {
                            this.booleanAdapter = tmpAdapter = this.gson.getAdapter(Boolean.class);
                        }
                        isStatic = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "motion_detector": {
                        TypeAdapter<Boolean> tmpAdapter = this.booleanAdapter;
                        if (tmpAdapter == null) {
                            this.booleanAdapter = tmpAdapter = this.gson.getAdapter(Boolean.class);
                        }
                        hasMotionDetector = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "coordinates": {
                        TypeAdapter<String> tmpAdapter = this.stringAdapter;
                        if (tmpAdapter == null) {
                            this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                        }
                        coordinates = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "stream_status": {
                        TypeAdapter<StreamStatusDto> tmpAdapter = this.streamStatusDtoAdapter;
                        if (tmpAdapter == null) {
                            this.streamStatusDtoAdapter = tmpAdapter = this.gson.getAdapter(StreamStatusDto.class);
                        }
                        streamStatus = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "groups": {
                        TypeAdapter<List<Object>> tmpAdapter = this.listObjectAdapter;
                        if (tmpAdapter == null) {
                            // Gson's collection adapter for List<Object> reads each element with
                            // the Object adapter, so JSON objects become maps, arrays become lists
                            // and numbers, by default, Double.
                            this.listObjectAdapter = tmpAdapter = (TypeAdapter<List<Object>>) this.gson.getAdapter(TypeToken.getParameterized(List.class, Object.class));
                        }
                        groups = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "dvr_enabled": {
                        TypeAdapter<Boolean> tmpAdapter = this.booleanAdapter;
                        if (tmpAdapter == null) {
                            this.booleanAdapter = tmpAdapter = this.gson.getAdapter(Boolean.class);
                        }
                        isDvrEnabled = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "title": {
                        TypeAdapter<String> tmpAdapter = this.stringAdapter;
                        if (tmpAdapter == null) {
                            this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                        }
                        title = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "dvr_protected": {
                        TypeAdapter<Boolean> tmpAdapter = this.booleanAdapter;
                        if (tmpAdapter == null) {
                            this.booleanAdapter = tmpAdapter = this.gson.getAdapter(Boolean.class);
                        }
                        isDvrProtected = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "dvr_space": {
                        // dvrSpace and agentStatus get no fixed type: Gson's Object adapter builds
                        // whatever the JSON holds, so code using them must check the runtime type.
                        TypeAdapter<Object> tmpAdapter = this.objectAdapter;
                        if (tmpAdapter == null) {
                            this.objectAdapter = tmpAdapter = this.gson.getAdapter(Object.class);
                        }
                        dvrSpace = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "playback_config": {
                        TypeAdapter<PlaybackConfigDto> tmpAdapter = this.playbackConfigDtoAdapter;
                        if (tmpAdapter == null) {
                            this.playbackConfigDtoAdapter = tmpAdapter = this.gson.getAdapter(PlaybackConfigDto.class);
                        }
                        playbackConfig = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "permissions": {
                        TypeAdapter<PermissionsDto> tmpAdapter = this.permissionsDtoAdapter;
                        if (tmpAdapter == null) {
                            this.permissionsDtoAdapter = tmpAdapter = this.gson.getAdapter(PermissionsDto.class);
                        }
                        permissions = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "agent_status": {
                        TypeAdapter<Object> tmpAdapter = this.objectAdapter;
                        if (tmpAdapter == null) {
                            this.objectAdapter = tmpAdapter = this.gson.getAdapter(Object.class);
                        }
                        agentStatus = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "name": {
                        TypeAdapter<String> tmpAdapter = this.stringAdapter;
                        if (tmpAdapter == null) {
                            this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                        }
                        name = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "comment": {
                        TypeAdapter<String> tmpAdapter = this.stringAdapter;
                        if (tmpAdapter == null) {
                            this.stringAdapter = tmpAdapter = this.gson.getAdapter(String.class);
                        }
                        comment = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "dvr_depth": {
                        TypeAdapter<Integer> tmpAdapter = this.integerAdapter;
                        if (tmpAdapter == null) {
                            // The Integer adapter throws on a number with a fraction or outside
                            // int range, which aborts the whole CameraDto read.
                            this.integerAdapter = tmpAdapter = this.gson.getAdapter(Integer.class);
                        }
                        dvrDepth = tmpAdapter.read(jsonReader);
                        break;
                    }
                    case "user_attributes": {
                        TypeAdapter<Map<String, Object>> tmpAdapter = this.mapStringObjectAdapter;
                        if (tmpAdapter == null) {
                            // user_attributes becomes a Map<String, Object> whose values are built
                            // by the Object adapter, as for groups.
                            this.mapStringObjectAdapter = tmpAdapter = (TypeAdapter<Map<String, Object>>) this.gson.getAdapter(TypeToken.getParameterized(Map.class, String.class, Object.class));
                        }
                        userAttributes = tmpAdapter.read(jsonReader);
                        break;
                    }
                    default: {
                        // An unknown key has its whole value skipped, including nested objects and
                        // arrays, so extra fields in the input do not break parsing.
                        jsonReader.skipValue();
                    }
                }
            }
            // Succeeds because the loop runs until hasNext is false, which leaves the reader at
            // the end of the object.
            jsonReader.endObject();
            // Arguments follow the constructor's order exactly; many share a type, so a misplaced
            // one would compile and store a value under the wrong property.
            return new AutoValue_CameraDto(
                    postalAddress,
                    owner,
                    access,
                    isStatic,
                    hasMotionDetector,
                    coordinates,
                    streamStatus,
                    groups,
                    isDvrEnabled,
                    title,
                    isDvrProtected,
                    dvrSpace,
                    playbackConfig,
                    permissions,
                    agentStatus,
                    name,
                    comment,
                    dvrDepth,
                    userAttributes);
        }

    }

}

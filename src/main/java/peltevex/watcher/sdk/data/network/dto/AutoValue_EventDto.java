/*
 * Converts EventDto values to and from JSON for Gson; the single stream range travels under the
 * key data, not range. The nested adapter writes and reads that one key with a StreamRangeDto
 * adapter, which it fetches from Gson on first use and caches in a volatile field.
 */
package peltevex.watcher.sdk.data.network.dto;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.ryanharter.auto.value.gson.internal.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

final class AutoValue_EventDto extends $AutoValue_EventDto {
    /**
     * Passes the one range value to the superclass; within this file, read is the only caller.
     */
    AutoValue_EventDto(StreamRangeDto range) {
        super(range);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<EventDto> {
        private final Gson gson;

        private final Map<String, String> realFieldNames;

        private volatile TypeAdapter<StreamRangeDto> streamRangeDtoAdapter;

        public GsonTypeAdapter(final Gson gson) {
            this.gson = gson;

            ArrayList<String> orderedFields = new ArrayList<String>();
            orderedFields.add("range");
            this.realFieldNames = Util.renameFields($AutoValue_EventDto.class, orderedFields, gson.fieldNamingStrategy());
        }

        /**
         * Writes null for a null event, otherwise an object holding just the data key.
         */
        @Override
        @SuppressWarnings({"unchecked", "deprecation", "incomplete-switch", "null", "nullness"})
        public void write(final JsonWriter jsonWriter, final EventDto value) throws IOException {
            if (value == null) {
                jsonWriter.nullValue();
                return;
            }

            jsonWriter.beginObject();
            // Read accepts only data for this property, so input carrying {"range":...} would be
            // skipped.
            jsonWriter.name("data");
            // A null range goes through nullValue, and under Gson's default of not serializing
            // nulls the key is dropped, giving {}.
            if (value.range() == null) {
                jsonWriter.nullValue();
            } else {
                TypeAdapter<StreamRangeDto> tmpAdapter = this.streamRangeDtoAdapter;
                if (tmpAdapter == null) {
                    this.streamRangeDtoAdapter = tmpAdapter = this.gson.getAdapter(StreamRangeDto.class);
                }
                tmpAdapter.write(jsonWriter, value.range());
            }
            jsonWriter.endObject();
        }

        /**
         * Returns null for JSON null, otherwise reads one object. range stays null when data is
         * missing or null, and every other key is skipped; if data appears twice, its last
         * non-null value wins.
         */
        @Override
        @SuppressWarnings({"unchecked", "deprecation", "incomplete-switch", "null", "nullness"})
        public EventDto read(final JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }

            jsonReader.beginObject();
            StreamRangeDto range = null;

            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "data": {
                        TypeAdapter<StreamRangeDto> tmpAdapter = this.streamRangeDtoAdapter;
                        if (tmpAdapter == null) {
                            this.streamRangeDtoAdapter = tmpAdapter = this.gson.getAdapter(StreamRangeDto.class);
                        }
                        range = tmpAdapter.read(jsonReader);
                        break;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_EventDto(
                    range);
        }

    }

}

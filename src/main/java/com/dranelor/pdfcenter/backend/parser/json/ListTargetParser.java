/*
 * Pulls the "targets" array out of a JSON object, maps it into Target objects and skips every
 * other member. The list starts empty, so getTargets returns an empty list, not null, when the
 * member is missing or parsing fails before it is read. Errors are logged, not thrown.
 */
package com.dranelor.pdfcenter.backend.parser.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelor.pdfcenter.backend.model.Target;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTargetParser implements BaseJSONParser {

    private static final String TAG = "ListTargetParser";

    /**
     * Replaced as a whole when a "targets" member is read, never appended to.
     */
    private List<Target> targets = new ArrayList<>();

    @Override
    public void parseJson(String json) {
        try {
            JsonFactory factory = new JsonFactory();
            JsonParser parser = factory.createParser(json);

            if (parser.nextToken() == JsonToken.START_OBJECT) {
                String propertyName;
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    propertyName = parser.getCurrentName();
                    parser.nextToken();
                    if (propertyName.equals("targets")) {
                        ObjectMapper mapper = new ObjectMapper();
                        // Each item goes through Target's annotated setters, so its id may come
                        // from "id" or "target_id".
                        targets = mapper.readValue(parser, new TypeReference<List<Target>>(){});
                    } else {
                        parser.skipChildren();
                    }
                }
                parser.close();
            } else {
                throw new IOException("Expected data to start with an Object");
            }

            // Logging the list calls Target.toString on each entry.
            Log.d(TAG, "targets=" + targets);
        } catch (JsonParseException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (JsonMappingException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    public List<Target> getTargets() {
        return targets;
    }
}

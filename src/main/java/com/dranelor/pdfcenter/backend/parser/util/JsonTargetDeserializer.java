/*
 * Reads a JSON array of Target objects with a fresh default ObjectMapper and reduces it to the
 * single Target that Target.getBestTarget picks, so a field typed Target can be filled from an
 * array.
 */
package com.dranelor.pdfcenter.backend.parser.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelor.pdfcenter.backend.model.Target;

import java.io.IOException;
import java.util.List;

public class JsonTargetDeserializer extends JsonDeserializer<Target> {

    @Override
    public Target deserialize(JsonParser parser,
                              DeserializationContext context) throws IOException, JsonProcessingException {
        ObjectMapper objectMapper = new ObjectMapper();
        // The new ObjectMapper reads from the same parser, so it consumes exactly the array held
        // by the field; it uses default settings, not those of the mapper that invoked this
        // deserializer.
        List<Target> targets = objectMapper.readValue(parser, new TypeReference<List<Target>>() {
        });
        Target target = Target.getBestTarget(targets);

        return target;
    }
}

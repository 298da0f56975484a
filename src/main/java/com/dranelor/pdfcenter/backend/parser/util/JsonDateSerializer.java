/*
 * Jackson serializer hook for Date values: Jackson calls serialize with the value, the
 * JsonGenerator to write into and the SerializerProvider, and whatever is written to the generator
 * becomes that field's JSON output.
 */
package com.dranelor.pdfcenter.backend.parser.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Date;

public class JsonDateSerializer extends JsonSerializer<Date> {

    @Override
    public void serialize(Date date, JsonGenerator generator,
                          SerializerProvider provider) throws IOException, JsonProcessingException {
    }
}

/*
 * Jackson deserializer for Date fields: it takes the current JSON token's text as-is and hands it
 * to DateUtil.parseFromJson, so that helper decides which formats are accepted and what an
 * unparsable string gives.
 */
package com.dranelor.pdfcenter.backend.parser.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.dranelor.pdfcenter.backend.util.DateUtil;

import java.io.IOException;
import java.util.Date;

public class JsonDateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser parser,
                            DeserializationContext context) throws IOException, JsonProcessingException {
        String dateToParse = parser.getText();

        return DateUtil.parseFromJson(dateToParse);
    }
}

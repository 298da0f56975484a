/*
 * Turns a JSON object into an InAppProduct whose code is the object's googleplay_code field; all
 * other fields of the object are read into the tree and dropped.
 */
package com.dranelor.pdfcenter.backend.parser.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.dranelor.pdfcenter.backend.model.InAppProduct;

import java.io.IOException;

public class JsonInAppProductDeserializer extends JsonDeserializer<InAppProduct> {

    @Override
    public InAppProduct deserialize(JsonParser parser,
                                    DeserializationContext context) throws IOException, JsonProcessingException {
        // Reading the whole value as a tree consumes it from the stream, so unread fields do not
        // leave the parser in the middle of the object.
        JsonNode node = parser.readValueAsTree();
        InAppProduct product = null;

        if (node != null) {
            JsonNode googlePlayCodeNode = node.get("googleplay_code");

            // Without a googleplay_code field the result is null rather than an empty product;
            // asText turns a number such as 42 into the code "42".
            if (googlePlayCodeNode != null) {
                String googlePlayCode = googlePlayCodeNode.asText();

                product = new InAppProduct();
                product.setCode(googlePlayCode);
            }
        }

        return product;
    }
}

/*
 * Reads a JSON object token by token and maps only its "pagination" and "publications" members
 * with Jackson, skipping all others. The results are kept in two fields read through the getters;
 * a member missing from the input leaves its field null. Any failure, including a top-level value
 * that is not an object, is logged and swallowed rather than passed to the caller.
 */
package com.dranelor.pdfcenter.backend.parser.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelor.pdfcenter.backend.model.Publication;

import java.io.IOException;
import java.util.List;

public class ListPublicationParser implements BaseJSONParser {

    private static final String TAG = "ListPublicationParser";

    private List<Publication> publications = null;
    private Publication.Pagination pagination = null;

    @Override
    public void parseJson(String json) {
        try {
            MappingJsonFactory factory = new MappingJsonFactory();
            JsonParser parser = factory.createParser(json);
            JsonToken jsonToken = parser.nextToken();

            if (jsonToken == JsonToken.START_OBJECT) {
                String propertyName;
                // Each pass starts on a field name; the nextToken call moves onto that field's
                // value so readValue or skipChildren begins at the value.
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    propertyName = parser.getCurrentName();
                    parser.nextToken();
                    if (propertyName.equals("pagination")) {
                        ObjectMapper mapper = new ObjectMapper();
                        // readValue consumes the whole value and leaves the parser on its last
                        // token, so the loop's next call lands on the following field name.
                        pagination = mapper.readValue(parser, Publication.Pagination.class);
                    } else if (propertyName.equals("publications")) {
                        ObjectMapper mapper = new ObjectMapper();
                        publications = mapper.readValue(parser, new TypeReference<List<Publication>>(){});
                    } else {
                        // Skips the nested content of an unwanted object or array; a scalar value
                        // is a single token, so nothing more is skipped.
                        parser.skipChildren();
                    }
                }
                parser.close();
            } else {
                // Thrown so the catch below logs it like any other read failure.
                throw new IOException("Expected data to start with an Object");
            }

            Log.d(TAG, "publications=" + publications);
            Log.d(TAG, "pagination=" + pagination);
        } catch (JsonParseException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (JsonMappingException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    public List<Publication> getPublications() {
        return publications;
    }

    public Publication.Pagination getPagination() {
        return pagination;
    }
}

/*
 * Maps a JSON array into InAppProduct objects with Jackson and keeps the list for
 * getInAppProducts. Parse and mapping errors are only logged. After a failed read the field keeps
 * its previous value, which is null on a fresh instance.
 */
package com.dranelor.pdfcenter.backend.parser.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelor.pdfcenter.backend.model.InAppProduct;

import java.io.IOException;
import java.util.List;

public class ListInAppProductParser implements BaseJSONParser {

    private static final String TAG = "ListInAppProduct";

    private List<InAppProduct> inAppProducts = null;

    @Override
    public void parseJson(String json) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            // The anonymous TypeReference keeps the element type, so the items become InAppProduct
            // objects rather than generic maps.
            inAppProducts = mapper.readValue(json, new TypeReference<List<InAppProduct>>(){});
        } catch (JsonParseException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (JsonMappingException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    public List<InAppProduct> getInAppProducts() {
        return inAppProducts;
    }
}

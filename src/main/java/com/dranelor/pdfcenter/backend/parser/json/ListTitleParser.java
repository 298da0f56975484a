/*
 * Maps a JSON array into Title objects with Jackson and stamps each one with its position in the
 * array. Errors are logged. After a failed read the field keeps its previous value, which is null
 * on a fresh instance.
 */
package com.dranelor.pdfcenter.backend.parser.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dranelor.pdfcenter.backend.model.Title;

import java.io.IOException;
import java.util.List;

public class ListTitleParser implements BaseJSONParser {

    private static final String TAG = "ListTitleParser";

    private List<Title> titles = null;

    @Override
    public void parseJson(String json) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            titles = mapper.readValue(json, new TypeReference<List<Title>>(){});

            // The index follows array order: the first title gets 0 and the third gets 2.
            for (int i = 0; i < titles.size(); i++) {
                titles.get(i).setIndex(i);
            }

            Log.d(TAG, "titles=" + titles.toString());
        } catch (JsonParseException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (JsonMappingException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    public List<Title> getTitles() {
        return titles;
    }
}

/*
 * Contract for parsers that read a JSON string into results exposed by their own getters.
 */
package com.dranelor.pdfcenter.backend.parser.json;

public interface BaseJSONParser {

    void parseJson(String json);
}

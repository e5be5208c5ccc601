/*
 * Maps each element of the response's results array, in order, to a flat map of strings, so
 * callers can pass places around without JSON types.
 */
package com.misavio.aroundme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a Nearby Search answer into one map per entry of "results", with place_id, name,
 * vicinity, and lat and lng from geometry.location, all as strings.
 */
public class PlaceJsonParser {

    public List<HashMap<String, String>> parse(JSONObject json) throws JSONException {
        // A response with no results key throws JSONException. An empty results array gives an
        // empty list.
        JSONArray results = json.getJSONArray("results");
        List<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject result = results.getJSONObject(i);
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            HashMap<String, String> place = new HashMap<String, String>();
            // getString throws on a missing key. One entry that lacks place_id, name or vicinity
            // therefore aborts the whole parse, and no places are returned.
            place.put("place_id", result.getString("place_id"));
            place.put("name", result.getString("name"));
            place.put("vicinity", result.getString("vicinity"));
            // Android's org.json coerces a numeric coordinate to its text, e.g. 12.9716 becomes
            // "12.9716".
            place.put("lat", location.getString("lat"));
            place.put("lng", location.getString("lng"));
            places.add(place);
        }
        return places;
    }
}

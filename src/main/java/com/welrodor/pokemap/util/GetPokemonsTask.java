/*
 * Fetches points as a GET, since no form is passed, and turns the JSON array in the body into
 * MarkModel objects in server order.
 */
package com.welrodor.pokemap.util;

import android.net.Uri;

import com.welrodor.pokemap.MarkModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Loads the points created within the window sort: "1", "4" or "24" hours, or "7" days.
 */
public class GetPokemonsTask extends APIAsync<ArrayList<MarkModel>> {

    public GetPokemonsTask(String sort, ASyncListener<ArrayList<MarkModel>> listener) {
        this(sort, null, listener);
    }

    /**
     * pokemon keeps only the points of that name; null keeps them all.
     */
    protected GetPokemonsTask(String sort, String pokemon, ASyncListener<ArrayList<MarkModel>> listener) {
        // With sort "4" and pokemon "Mr. Mime" the path is /api/points?sort=4&pokemon=Mr.%20Mime;
        // with a null pokemon the parameter is left out.
        super("/api/points?sort=" + Uri.encode(sort) + (pokemon == null ? "" : "&pokemon=" + Uri.encode(pokemon)), null, listener);
    }

    @Override
    protected ArrayList<MarkModel> parse(InputStream body) throws Exception {
        // The \A delimiter makes next() return the whole body; an empty body throws, and APIAsync
        // then reports the call through onError.
        JSONArray points = new JSONArray(new Scanner(body, "UTF-8").useDelimiter("\\A").next());
        ArrayList<MarkModel> result = new ArrayList<MarkModel>();
        for (int i = 0; i < points.length(); i++) {
            JSONObject point = points.getJSONObject(i);
            // A missing key or a wrong type throws JSONException, which fails the whole load
            // instead of skipping one point.
            result.add(new MarkModel(point.getString("pokemon"), point.getDouble("lat"), point.getDouble("lng"), point.getLong("created")));
        }
        return result;
    }
}

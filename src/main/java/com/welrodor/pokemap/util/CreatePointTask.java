package com.welrodor.pokemap.util;

import android.net.Uri;

import java.io.InputStream;

/**
 * Reports a pokemon, "gym" or "pokestop" seen now at lat, lng.
 */
public class CreatePointTask extends APIAsync<Void> {

    public CreatePointTask(String pokemon, double lat, double lng, ASyncListener<Void> listener) {
        // Sends e.g. pokemon=Pikachu&lat=41.4&lng=2.2, with the coordinates as Java prints a
        // double.
        super("/api/points", "pokemon=" + Uri.encode(pokemon) + "&lat=" + lat + "&lng=" + lng, listener);
    }

    @Override
    protected Void parse(InputStream body) {
        // The body is ignored; any 2xx answer is a success.
        return null;
    }
}

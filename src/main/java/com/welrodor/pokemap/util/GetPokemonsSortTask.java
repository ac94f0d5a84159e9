package com.welrodor.pokemap.util;

import com.welrodor.pokemap.MarkModel;

import java.util.ArrayList;

/**
 * Loads the points of one pokemon, "gym" or "pokestop" created within the window sort.
 */
public class GetPokemonsSortTask extends GetPokemonsTask {

    public GetPokemonsSortTask(String sort, String pokemon, ASyncListener<ArrayList<MarkModel>> listener) {
        // The same query as GetPokemonsTask with &pokemon= added; a null pokemon keeps all points.
        super(sort, pokemon, listener);
    }
}

/*
 * Value for one point that GetPokemonsTask parses from the server's JSON; the fields are set once
 * in the constructor and only read afterwards.
 */
package com.welrodor.pokemap;

/**
 * One reported point: what was seen, where, and when (epoch milliseconds).
 */
public class MarkModel {

    private String pokemonName;
    private double lat;
    private double lng;
    /**
     * DateUtils compares this against the current time to give ages such as "5 min".
     */
    private long created;

    public MarkModel(String pokemonName, double lat, double lng, long created) {
        this.pokemonName = pokemonName;
        this.lat = lat;
        this.lng = lng;
        this.created = created;
    }

    public String getPokemonName() {
        return pokemonName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public long getCreated() {
        return created;
    }
}

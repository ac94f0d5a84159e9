/*
 * Keeps app-wide state in one Application object reached through a static instance: two pokemon
 * lists and an update flag held only in memory, plus a disclaimer flag stored in
 * SharedPreferences. Screens read and replace this state through the getters and setters.
 */
package com.welrodor.pokemap;

import android.app.Application;
import android.content.SharedPreferences;

import com.welrodor.pokemap.util.Pokemon;

import java.util.ArrayList;

/**
 * Holds the pokemon lists that MainActivity builds, the flag on which MapsActivity reloads once,
 * and whether the disclaimer was accepted, which is kept across restarts.
 */
public class App extends Application {

    /**
     * Set in onCreate, so getInstance returns null if called before the application is created.
     */
    private static App instance;

    /**
     * Both lists start empty, so the getters give an empty list rather than null until a setter
     * replaces them.
     */
    private ArrayList<Pokemon> pokemons = new ArrayList<Pokemon>();
    private ArrayList<Pokemon> pokemonsAllTypes = new ArrayList<Pokemon>();
    private boolean update;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public ArrayList<Pokemon> getPokemons() {
        return pokemons;
    }

    public void setPokemons(ArrayList<Pokemon> pokemons) {
        this.pokemons = pokemons;
    }

    public ArrayList<Pokemon> getPokemonsAllTypes() {
        return pokemonsAllTypes;
    }

    public void setPokemonsAllTypes(ArrayList<Pokemon> pokemonsAllTypes) {
        this.pokemonsAllTypes = pokemonsAllTypes;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isDisclaimer() {
        // Reads false until setDisclaimer has stored a value.
        return getPreferences().getBoolean("disclaimer", false);
    }

    public void setDisclaimer(boolean disclaimer) {
        getPreferences().edit().putBoolean("disclaimer", disclaimer).apply();
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences("pokemap", MODE_PRIVATE);
    }
}

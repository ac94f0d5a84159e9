package com.welrodor.pokemap.util;

/**
 * A pokemon, gym or pokestop by name, with the name of the drawable that shows it.
 */
public class Pokemon {

    private String name;
    private String image;

    public Pokemon(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * null until setImage is called; it names a drawable, e.g. "p1" or "ic_gym".
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

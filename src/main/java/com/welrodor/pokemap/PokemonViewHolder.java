/*
 * Finds the row's views and fills in the pokemon's name and image once, at construction; callers
 * keep only the frame and the name view.
 */
package com.welrodor.pokemap;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrodor.pokemap.util.Pokemon;

/**
 * One entry of a pokemon list, bound to layout/module_pokemon_image: its image and its name.
 */
public class PokemonViewHolder {

    FrameLayout pokemonFl;
    TextView pokemonTv;

    public PokemonViewHolder(View v, Pokemon pokemon) {
        pokemonFl = (FrameLayout) v.findViewById(R.id.module_pokemon_image_fl);
        pokemonTv = (TextView) v.findViewById(R.id.module_pokemon_image_tv);
        pokemonTv.setText(pokemon.getName());
        ImageView pokemonIv = (ImageView) v.findViewById(R.id.module_pokemon_image_iv);
        // Looks the drawable up by name at run time, so an image of "p25" gives R.drawable.p25; a
        // name that matches no drawable gives 0.
        int resource = v.getContext().getResources().getIdentifier(pokemon.getImage(), "drawable", v.getContext().getPackageName());
        pokemonIv.setImageResource(resource);
    }
}

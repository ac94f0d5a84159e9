/*
 * Drives MainActivity from the splash screen's Yes button. It checks the pokemon lists
 * MainActivity stores in App, which screen it opens next, and that a stored disclaimer sends it
 * straight to the map.
 */
package com.welrodor.pokemap;

import android.app.Activity;

import com.welrodor.pokemap.util.Pokemon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTestBase {

    static void assertPokemon(Pokemon pokemon, String name, String image) {
        assertEquals(name, pokemon.getName());
        assertEquals(image, pokemon.getImage());
    }

    @Test
    public void buildsThePokemonsThenLeavesAfterTheAdOrOnATap() throws Exception {
        SplashScreen splash = launch();
        splash.findViewById(R.id.yesButton).performClick();
        // By the end of its start the ad has loaded and closed, and main has opened the next screen.
        Activity main = next(splash).get();
        ArrayList<Pokemon> all = App.getInstance().getPokemonsAllTypes();
        // The picker list holds 151 pokemons; the full list adds gym and pokestop at the end,
        // giving 153 entries.
        assertEquals(151, App.getInstance().getPokemons().size());
        assertEquals(153, all.size());
        assertPokemon(all.get(0), "Bulbasaur", "p1");
        assertPokemon(all.get(150), "Mew", "p151");
        assertPokemon(all.get(151), "gym", "ic_gym");
        assertPokemon(all.get(152), "pokestop", "ic_pokestop");
        // The disclaimer has not been accepted yet in this test, so main opens DisclaimerActivity.
        assertEquals(DisclaimerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        App.getInstance().setDisclaimer(true);
        main.findViewById(R.id.activity_main_fl).performClick();
        assertTrue(next(main).get() instanceof MapsActivity);
        // A tap before the ad has loaded leaves once; the ad then neither shows nor leaves again.
        main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.activity_main_fl).performClick();
        idle();
        assertEquals(MapsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A second read that returns null shows that only one screen was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anAcceptedDisclaimerIsRememberedAndTheMapOpensStraightAway() throws Exception {
        assertTrue(openMap().get() instanceof MapsActivity);
        // openMap stored the acceptance in the same preferences file that App uses.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("pokemap", 0).getBoolean("disclaimer", false));
        SplashScreen splash = launch();
        splash.findViewById(R.id.yesButton).performClick();
        Activity main = next(splash).get();
        // With the flag stored, main goes to the map without a tap.
        assertTrue(next(main).get() instanceof MapsActivity);
    }
}

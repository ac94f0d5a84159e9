/*
 * Opens the map through the real launch path against ServerTestBase's points. It checks markers,
 * time windows, the pokemon, gym and pokestop filters, reset, the location permission and creating
 * a point. Helpers idle after each tap, so task results reach the activity before the asserts run.
 */
package com.welrodor.pokemap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapsActivityTest extends ServerTestBase {

    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Marker titles have the form "name (age)", for example "Pikachu (5 min)".
     */
    static List<String> titles(MapsActivity maps) {
        List<String> titles = new ArrayList<String>();
        for (MarkerOptions marker : map(maps).getMarkers())
            titles.add(marker.getTitle());
        return titles;
    }

    /**
     * idle runs queued main-thread work, which delivers a task's result to its listener.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Opens the picker and taps the pokemon at index i of App's list. */
    static void pick(MapsActivity maps, int i) {
        click(maps, R.id.activity_maps_sort_ib);
        // Index 24 is Pikachu and index 121 is Mr. Mime, as the p25 and p122 drawables asserted
        // below show.
        maps.pokemonsLl.getChildAt(i).performClick();
        idle();
    }

    static int image(MapsActivity maps) {
        // Gives the resource id that the filter button's current drawable was created from.
        return shadowOf(maps.sortIb.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsAMarkerForEachPointOfTheLastHour() throws Exception {
        MapsActivity maps = openMap().get();
        // Of the seven served points only the five under an hour old appear, in server order;
        // Eevee at 3 h and the 2-day-old gym fall outside the window.
        assertEquals(Arrays.asList("Pikachu (5 min)", "gym (30 min)", "pokestop (10 min)", "Mr. Mime (20 min)", "Missingno (2 min)"), titles(maps));
        List<MarkerOptions> markers = map(maps).getMarkers();
        assertEquals(R.drawable.p25, markers.get(0).getIcon().getResourceId());
        assertEquals(R.drawable.ic_gym, markers.get(1).getIcon().getResourceId());
        // Missingno matches no pokemon and is drawn with p0.
        assertEquals(R.drawable.p0, markers.get(4).getIcon().getResourceId());
        assertEquals(-3.7, markers.get(0).getPosition().longitude, 0);
        // With the server stopped, the reload that reset starts fails and shows the error toast.
        server.stop(0);
        click(maps, R.id.activity_maps_reset_tv);
        assertEquals("Oh no, something happened. Try again pls.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTimeWindowIsHighlightedAndKeepsTheFilter() throws Exception {
        MapsActivity maps = openMap().get();
        click(maps, R.id.activity_maps_4h_tv);
        assertEquals(maps.getResources().getColor(R.color.colorAccent), maps.sort4hTv.getCurrentTextColor());
        assertEquals(maps.getResources().getColor(R.color.grey), maps.sort1hTv.getCurrentTextColor());
        // The 4 h window adds Eevee at 3 h, so 5 + 1 = 6 markers.
        assertEquals(6, map(maps).getMarkers().size());
        click(maps, R.id.activity_maps_sort_gym_ib);
        click(maps, R.id.activity_maps_7d_tv);
        // The gym filter survives the switch to 7 d, which brings in the gym from 2 days ago.
        assertEquals(Arrays.asList("gym (30 min)", "gym (2 d)"), titles(maps));
        pick(maps, 24);
        click(maps, R.id.activity_maps_1h_tv);
        // Picking Pikachu replaces the gym filter, and the 1 h window keeps it.
        assertEquals(Arrays.asList("Pikachu (5 min)"), titles(maps));
    }

    @Test
    public void theFilterPickerShowsOnePokemon() throws Exception {
        MapsActivity maps = openMap().get();
        click(maps, R.id.activity_maps_sort_ib);
        assertEquals(View.VISIBLE, maps.pokemonsSv.getVisibility());
        // The picker holds only the 151 pokemons, without gym and pokestop.
        assertEquals(151, maps.pokemonsLl.getChildCount());
        click(maps, R.id.activity_maps_sort_ib);
        assertEquals(View.GONE, maps.pokemonsSv.getVisibility());
        pick(maps, 121);
        // Picking closes the picker as well as setting the filter.
        assertEquals(View.GONE, maps.pokemonsSv.getVisibility());
        assertEquals(Arrays.asList("Mr. Mime (20 min)"), titles(maps));
        assertEquals(R.drawable.p122, image(maps));
    }

    @Test
    public void gymsAndPokestopsShowAlone() throws Exception {
        MapsActivity maps = openMap().get();
        click(maps, R.id.activity_maps_sort_gym_ib);
        assertEquals(Arrays.asList("gym (30 min)"), titles(maps));
        click(maps, R.id.activity_maps_sort_pokestop_ib);
        assertEquals(Arrays.asList("pokestop (10 min)"), titles(maps));
    }

    @Test
    public void resetShowsAllPointsAgain() throws Exception {
        MapsActivity maps = openMap().get();
        pick(maps, 24);
        assertEquals(R.drawable.p25, image(maps));
        click(maps, R.id.activity_maps_reset_tv);
        assertEquals(5, map(maps).getMarkers().size());
        // Reset also puts the unknown-pokemon icon back on the filter button.
        assertEquals(R.drawable.ic_unknown, image(maps));
    }

    @Test
    public void theLocationShowsOnlyWhenPermitted() throws Exception {
        MapsActivity maps = openMap().get();
        // Opening the map asks for fine location at once; my-location stays off until the
        // permission is granted.
        assertEquals(LOCATION[0], shadowOf(maps).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(map(maps).isMyLocationEnabled());
        maps.onRequestPermissionsResult(MapsActivity.MY_PERMISSIONS_REQUEST_LOCATION, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        maps.onRequestPermissionsResult(MapsActivity.MY_PERMISSIONS_REQUEST_LOCATION, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(map(maps).isMyLocationEnabled());
    }

    @Test
    public void aNewPointIsSentAtTheLocationAndShownOnTheMap() throws Exception {
        ActivityController<MapsActivity> maps = openMap();
        click(maps.get(), R.id.activity_map_ib);
        // Pausing here means the later resume triggers the reload after the point is created.
        maps.pause();
        CreatePointActivity create = (CreatePointActivity) next(maps.get()).get();
        LinearLayout list = create.pokemonsLl;
        // Unlike the picker, this list has all 153 entries; row 82 is Farfetch'd.
        assertEquals(153, list.getChildCount());
        assertEquals("Farfetch'd", ((TextView) list.getChildAt(82).findViewById(R.id.module_pokemon_image_tv)).getText().toString());
        list.getChildAt(82).performClick();
        idle();
        // There is no permission yet and so no location: the toast shows and the screen stays
        // open.
        assertEquals("Your location is not known yet", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(41.4);
        location.setLongitude(2.2);
        // Only a network fix is set, so the GPS lookup returns null and the fallback supplies
        // 41.4, 2.2.
        shadowOf((LocationManager) create.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        list.getChildAt(82).performClick();
        idle();
        assertTrue(create.isFinishing());
        maps.resume();
        idle();
        // After resume the new point is the sixth marker and was just created, so its age reads
        // "now".
        assertEquals("Farfetch'd (now)", titles(maps.get()).get(5));
        assertEquals(41.4, map(maps.get()).getMarkers().get(5).getPosition().latitude, 0);
    }
}

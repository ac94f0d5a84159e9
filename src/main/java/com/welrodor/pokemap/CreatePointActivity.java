/*
 * Builds one tappable row for each entry of App's full pokemon list. A tap sends that name with
 * the device's last known coordinates through CreatePointTask. Success sets App's update flag and
 * closes the screen; a failure shows a toast and leaves the list open, so the user can tap again.
 */
package com.welrodor.pokemap;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welrodor.pokemap.util.APIAsync;
import com.welrodor.pokemap.util.CreatePointTask;
import com.welrodor.pokemap.util.Pokemon;

/**
 * Lists every pokemon, gym and pokestop; tapping one reports it at the device's last known
 * location and, once the server has it, goes back to the map, which then reloads.
 */
public class CreatePointActivity extends AppCompatActivity {

    /**
     * Package-visible so tests can reach the rows; it is filled once in onCreate.
     */
    LinearLayout pokemonsLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_point);
        pokemonsLl = (LinearLayout) findViewById(R.id.activity_create_point_ll);
        // Row order follows getPokemonsAllTypes; an empty list gives an empty screen.
        for (final Pokemon pokemon : App.getInstance().getPokemonsAllTypes()) {
            View v = getLayoutInflater().inflate(R.layout.module_pokemon_image, null);
            PokemonViewHolder pokemonVH = new PokemonViewHolder(v, pokemon);
            // Each listener captures its own final pokemon, so a tap sends the name of the row
            // that was tapped.
            pokemonVH.pokemonFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createPoint(pokemon.getName());
                }
            });
            pokemonsLl.addView(v);
        }
    }

    /**
     * Sends nothing while the device's location is unknown or not permitted.
     */
    public void createPoint(String pokemon) {
        Location location = null;
        // Without the fine-location permission both lookups are skipped, location stays null, and
        // the method stops at the toast below.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS is tried first; the network provider is used only when GPS has no fix.
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            Toast.makeText(this, "Your location is not known yet", Toast.LENGTH_SHORT).show();
            return;
        }
        new CreatePointTask(pokemon, location.getLatitude(), location.getLongitude(), new APIAsync.ASyncListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Setting the flag before finish lets the map reload and show the new point when
                // it resumes.
                App.getInstance().setUpdate(true);
                finish();
            }

            @Override
            public void onAlways() {

            }

            @Override
            public void onError(int code) {
                Toast.makeText(CreatePointActivity.this, "Oh no, something happened. Try again pls.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUnAuthorized(int code) {
                Toast.makeText(CreatePointActivity.this, "Oh no, something happened. Try again pls.", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }
}

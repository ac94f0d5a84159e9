/*
 * Shows a Google map of marks loaded from a server and filters them by a time window and,
 * optionally, by a selected pokemon or by "gym" or "pokestop". The controls change two shared
 * fields, sort and pokemonSelected, clear the map, and then call getData for the unfiltered list
 * or getDataSort for the filtered list. Each of these starts a background task only if one of the
 * same kind is not already fetching, and its success callback passes the marks to drawMap. The map
 * arrives later through onMapReady, which makes the first load; results are skipped while mMap is
 * still null. onResume reloads when the App update flag is set.
 */
package com.welrodor.pokemap;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welrodor.pokemap.util.APIAsync;
import com.welrodor.pokemap.util.DateUtils;
import com.welrodor.pokemap.util.GetPokemonsSortTask;
import com.welrodor.pokemap.util.GetPokemonsTask;

import java.util.ArrayList;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Holds the most recent task of each kind so that isFetching can be checked; a new request is
     * only started once the previous one has finished.
     */
    GetPokemonsTask getPokemonsTask;
    GetPokemonsSortTask getPokemonsSortTask;

    /**
     * Null until onMapReady runs, so every use is guarded by a null check.
     */
    private GoogleMap mMap;
    private LatLng latLngSelected;

    public static final String TAG = MapsActivity.class.getName();

    /**
     * Request code that onRequestPermissionsResult matches to recognise the location permission
     * answer.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    ImageButton sortIb,sortGymIb,sortPokestopIb;
    /**
     * Time-window code passed to both fetch tasks; the four labels set it to "1", "4", "24" or "7"
     * through setSort.
     */
    String sort = "1";
    /**
     * Empty is what setSort treats as no filter, routing it to getData instead of getDataSort.
     */
    String pokemonSelected = "";
    TextView sort1hTv,sort4hTv,sort24hTv,sort7dTv;
    TextView resetTv;
    LinearLayout pokemonsLl;
    ScrollView pokemonsSv;
    AdView mAdView;
    ImageView createPointIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        sort1hTv = (TextView)findViewById(R.id.activity_maps_1h_tv);
        sort4hTv = (TextView)findViewById(R.id.activity_maps_4h_tv);
        sort24hTv = (TextView)findViewById(R.id.activity_maps_24h_tv);
        sort7dTv = (TextView)findViewById(R.id.activity_maps_7d_tv);
        sortIb = (ImageButton)findViewById(R.id.activity_maps_sort_ib);
        sortGymIb = (ImageButton)findViewById(R.id.activity_maps_sort_gym_ib);
        sortPokestopIb = (ImageButton)findViewById(R.id.activity_maps_sort_pokestop_ib);
        pokemonsLl = (LinearLayout)findViewById(R.id.activity_maps_pokemons_ll);
        pokemonsSv = (ScrollView)findViewById(R.id.activity_maps_pokemons_sv);

        // Switches the filter to gyms: hides the picker, resets the filter icon to the unknown
        // image, clears old markers and fetches the filtered list.
        sortGymIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pokemonsSv.setVisibility(View.GONE);
                int resource = R.drawable.ic_unknown;
                Drawable drawable = v.getContext().getResources().getDrawable(resource);
                sortIb.setImageDrawable(drawable);
                if( mMap != null ) {
                    mMap.clear();
                }
                pokemonSelected = "gym";

                getDataSort();
            }
        });

        sortPokestopIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pokemonsSv.setVisibility(View.GONE);
                int resource = R.drawable.ic_unknown;
                Drawable drawable = v.getContext().getResources().getDrawable(resource);
                sortIb.setImageDrawable(drawable);
                if( mMap != null ) {
                    mMap.clear();
                }
                pokemonSelected = "pokestop";

                getDataSort();
            }
        });

        resetTv = (TextView)findViewById(R.id.activity_maps_reset_tv);
        // Resets the filter to empty so that setSort and this handler both fall back to the
        // unfiltered getData.
        resetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pokemonSelected = "";
                pokemonsSv.setVisibility(View.GONE);
                int resource = R.drawable.ic_unknown;
                Drawable drawable = v.getContext().getResources().getDrawable(resource);
                sortIb.setImageDrawable(drawable);
                if( mMap != null ) {
                    mMap.clear();
                }

                getData();
            }
        });
        // Each time label passes its own code to setSort, which highlights the label and reloads
        // the map with the current filter.
        sort1hTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSort("1");
            }
        });

        sort4hTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSort("4");
            }
        });

        sort24hTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSort("24");
            }
        });

        sort7dTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSort("7");
            }
        });

        // Runtime permission requests only exist from API 23; older versions grant location at
        // install time.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
            checkLocationPermission();

        createPointIv = (ImageView)findViewById(R.id.activity_map_ib);

        createPointIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MapsActivity.this,CreatePointActivity.class);
                startActivity(myIntent);
            }
        });


        mAdView = (AdView) findViewById(R.id.fragment_home_adview);
        loadAdView();
        // getMapAsync calls onMapReady later, and onMapReady performs the first getData.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // The filter icon only toggles the picker; choosing a tile inside it is what starts a
        // fetch.
        sortIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( pokemonsSv.getVisibility() == View.VISIBLE ) {
                    pokemonsSv.setVisibility(View.GONE);
                }else {
                    pokemonsSv.setVisibility(View.VISIBLE);

                }
            }
        });
        // Builds one image tile for each entry in App's pokemon list, in list order.
        pokemonsLl.removeAllViews();
        for( int i = 0; i < App.getInstance().getPokemons().size(); i++ ) {
            View v = getLayoutInflater().inflate(R.layout.module_pokemon_image,null);
            PokemonViewHolder pokemonVH =new  PokemonViewHolder(v,App.getInstance().getPokemons().get(i));
            // Copies the loop index into a final local so that the click listener can read the
            // matching list entry later.
            final int finalI = i;
            // Hides the name label so the picker shows images only.
            pokemonVH.pokemonTv.setVisibility(View.GONE);
            pokemonVH.pokemonFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pokemonsSv.setVisibility(View.GONE);
                    if( mMap != null ) {
                        mMap.clear();
                    }
                    // Resolves the entry's image name to a drawable id at click time and shows it
                    // on the filter icon; the entry's name then becomes the server-side filter.
                    int resource = v.getContext().getResources().getIdentifier(App.getInstance().getPokemons().get(finalI).getImage(), "drawable", v.getContext().getPackageName());
                    Drawable drawable = v.getContext().getResources().getDrawable(resource);
                    sortIb.setImageDrawable(drawable);
                    pokemonSelected = App.getInstance().getPokemons().get(finalI).getName();

                    getDataSort();
                }
            });
            pokemonsLl.addView(v);
        }

    }

    /**
     * Greys all four labels, then colours the one matching sortP. Any other code leaves all four
     * grey but is still stored. Example: setSort("24") colours sort24hTv, stores "24", clears the
     * map and, if pokemonSelected is "gym", calls getDataSort.
     */
    public void setSort(String sortP) {
        sort1hTv.setTextColor(getResources().getColor(R.color.grey));
        sort4hTv.setTextColor(getResources().getColor(R.color.grey));
        sort24hTv.setTextColor(getResources().getColor(R.color.grey));
        sort7dTv.setTextColor(getResources().getColor(R.color.grey));
        if( sortP.equalsIgnoreCase("1") ) {
            sort1hTv.setTextColor(getResources().getColor(R.color.colorAccent));
        }else if( sortP.equalsIgnoreCase("4") ) {
            sort4hTv.setTextColor(getResources().getColor(R.color.colorAccent));
        }else if( sortP.equalsIgnoreCase("24") ) {
            sort24hTv.setTextColor(getResources().getColor(R.color.colorAccent));
        }else if( sortP.equalsIgnoreCase("7") ) {
            sort7dTv.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        sort = sortP;
        if( mMap != null ) {
            mMap.clear();
        }
       // An empty filter means that nothing is selected, so the unfiltered endpoint is used.
       if( pokemonSelected.equals("") ) {

           getData();
        }else {

           getDataSort();
        }
    }

    private void loadAdView() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    /**
     * Forwards the pause, resume and destroy lifecycle calls to the banner ad.
     */
    @Override
    public void onPause() {
        if (mAdView != null)
            mAdView.pause();
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.resume();
        // The update flag is cleared before reloading, so each time it is set it causes only one
        // reload.
        if( App.getInstance().isUpdate() ) {
            App.getInstance().setUpdate(false);
            if( mMap != null ) {
                mMap.clear();
            }
            getData();
        }
    }
    @Override
    public void onDestroy() {
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroy();
    }

    /**
     * Requests the marks for the current sort and pokemonSelected. A call made while the previous
     * sort task is still fetching is dropped, not queued.
     */
    public void getDataSort() {
        if (getPokemonsSortTask == null || !getPokemonsSortTask.isFetching()) {
            getPokemonsSortTask = new GetPokemonsSortTask(sort,pokemonSelected, new APIAsync.ASyncListener<ArrayList<MarkModel>>() {
                @Override
                public void onSuccess(ArrayList<MarkModel> result) {
                    // The activity may have lost its map reference in the meantime; results are
                    // only drawn onto an existing map.
                    if( mMap != null ) {
                        drawMap(result);
                    }
                }

                @Override
                public void onAlways() {


                }

                @Override
                public void onError(int code) {
                    Toast.makeText(MapsActivity.this,"Oh no, something happened. Try again pls.",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onUnAuthorized(int code) {
                    Toast.makeText(MapsActivity.this,"Oh no, something happened. Try again pls.",Toast.LENGTH_SHORT).show();
                }
            });
            getPokemonsSortTask.execute();
        }
    }

    /**
     * Also installs a map click listener that hides the picker. It can only be attached once the
     * map exists, so the call from onMapReady is the one that sets it.
     */
    public void getData() {
        if( mMap != null ) {
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                pokemonsSv.setVisibility(View.GONE);
            }
            });
        }


        // The same in-flight guard as in getDataSort, applied to the unfiltered task.
        if (getPokemonsTask == null || !getPokemonsTask.isFetching()) {
            getPokemonsTask = new GetPokemonsTask(sort, new APIAsync.ASyncListener<ArrayList<MarkModel>>() {
                @Override
                public void onSuccess(ArrayList<MarkModel> result) {
                    if( mMap != null ) {
                        drawMap(result);
                    }
                }

                @Override
                public void onAlways() {

                }

                @Override
                public void onError(int code) {
                    // Posts the toast to the UI thread, because Toast must be shown from a looper
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MapsActivity.this,"Oh no, something happened. Try again pls.",Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onUnAuthorized(int code) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MapsActivity.this,"Oh no, something happened. Try again pls.",Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
            getPokemonsTask.execute();
        }
    }

    /**
     * Adds one marker per mark on top of any markers already present; callers clear the map first.
     * The icon defaults to p0.
     */
    public void drawMap(ArrayList<MarkModel> result) {
        for (int i=0;i<result.size();i++) {

            int id = R.drawable.p0;
            // Scans every type and keeps the last one whose name contains the mark's pokemonName.
            // If two type names both contain it, the later entry in the list decides the icon.
            for (int p=0;p<App.getInstance().getPokemonsAllTypes().size();p++) {
                if (App.getInstance().getPokemonsAllTypes().get(p).getName().contains(result.get(i).getPokemonName())) {
                    id = getResources().getIdentifier(App.getInstance().getPokemonsAllTypes().get(p).getImage(), "drawable", getPackageName());
                }
            }
            LatLng position = new LatLng(result.get(i).getLat(), result.get(i).getLng());
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(id);
            // The marker title is the name followed by the mark's age in parentheses, formatted by
            // DateUtils.
            MarkerOptions mo = new MarkerOptions().position(position).title(result.get(i).getPokemonName() + " (" + DateUtils.toTimeSincePretty(result.get(i).getCreated()) +")").icon(icon);
            mMap.addMarker(mo);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // From API 23 the my-location layer is enabled only if the permission is already granted;
        // if it is granted later, onRequestPermissionsResult enables it.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
        }else {
            mMap.setMyLocationEnabled(true);
        }

        // First load of the marks, now that mMap is set and the click listener can be attached.
        getData();




    }

    /**
     * Returns true only if the permission is already granted. Otherwise it asks for the permission
     * and returns false, whether or not a rationale is due, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        boolean isPermission = false;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            }
        } else {
            isPermission = true;
        }
        return isPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The map may not be ready yet; onMapReady enables location then.
                    if (mMap != null && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // The permission is checked again here because setMyLocationEnabled
                        // requires the permission to be held at the moment of the call.
                        mMap.setMyLocationEnabled(true);
                        Log.d(TAG,"Set My location");
                    }

                } else {
                    // Reached both when the user denies the request and when the request is
                    // cancelled with empty result arrays.
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
                }
            }

        }
    }


}

// Stand-in for Google Maps, which needs Google's services app and map tiles that this machine lacks.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

// Stand-in for Google Maps' model: makes a marker's image from a drawable resource.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
    /**
     * Works at any time; Google Maps throws here until it is initialized.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

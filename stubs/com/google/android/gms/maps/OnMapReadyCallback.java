// Stand-in for Google Play services' OnMapReadyCallback (maps client): told when a fragment's GoogleMap is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}

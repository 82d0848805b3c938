// Stand-in for Google Play services' MapFragment (maps client, android.app.Fragment): an empty FrameLayout stands
// where the map would be drawn; getMapAsync hands over this fragment's one GoogleMap on the main thread.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

    private GoogleMap map;

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        map().setView(mapView);
        return mapView;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        map().deliver(callback);
    }

    private GoogleMap map() {
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }
}

/*
 * Wraps the view that MapFragment creates inside a MapContainerView, built with the host activity
 * as its MainViewCallback. The framework gets the wrapper, while getView still returns the inner
 * map view.
 */
package it.ixdevex.jol.scube.welranix.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapFragment;

import unnamed.MainViewCallback;
import unnamed.MapContainerView;

public class MySupportMapFragment extends MapFragment {

    public View view;
    public MapContainerView container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        // The cast needs the host activity to implement MainViewCallback, or a ClassCastException
        // follows.
        this.container = new MapContainerView(getActivity(), (MainViewCallback) getActivity());
        this.container.addView(view);
        return this.container;
    }

    @Override
    public View getView() {
        return view;
    }
}

// Stand-in for Google Play services' GroundOverlay (maps model): an overlay kept in its map's list, drawn nowhere.
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay {

    private final List<GroundOverlay> owner;
    private final String id;
    private final LatLngBounds bounds;

    /**
     * Made by GoogleMap.addGroundOverlay; owner is the map's live list of overlays.
     */
    public GroundOverlay(List<GroundOverlay> owner, String id, GroundOverlayOptions options) {
        if (options.getImage() == null || options.getBounds() == null) {
            throw new IllegalArgumentException("GroundOverlayOptions needs an image and a position");
        }
        this.owner = owner;
        this.id = id;
        this.bounds = options.getBounds();
    }

    public String getId() {
        return id;
    }

    public void remove() {
        owner.remove(this);
    }

    @Override
    public String toString() {
        return "GroundOverlay{" + id + " " + bounds + "}";
    }
}

// Stand-in for Google Play services' Circle (maps model): a circle kept in its map's list, drawn nowhere.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

    private final List<Circle> owner;
    private final String id;
    private final LatLng center;
    private double radius;

    /**
     * Made by GoogleMap.addCircle; owner is the map's live list of circles.
     */
    public Circle(List<Circle> owner, String id, CircleOptions options) {
        if (options.getCenter() == null) {
            throw new IllegalArgumentException("no center in CircleOptions");
        }
        this.owner = owner;
        this.id = id;
        this.center = options.getCenter();
        this.radius = options.getRadius();
    }

    public String getId() {
        return id;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void remove() {
        owner.remove(this);
    }

    @Override
    public String toString() {
        return "Circle{" + id + " " + center + " r=" + radius + "}";
    }
}

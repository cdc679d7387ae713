// Stand-in for the map SDK's marker builder: keeps what the callers set.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private String title;
    private String snippet;
    private boolean draggable;
    private LatLng position;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    /** The label shown for the marker: its title, else its snippet. */
    public String getLabel() {
        return title != null ? title : snippet;
    }
}

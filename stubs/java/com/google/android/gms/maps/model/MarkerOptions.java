// Stand-in for the map SDK's marker builder: keeps what the callers set.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private String title;
    private String snippet;
    private boolean draggable;
    private LatLng position;

    /** Title. */
    public MarkerOptions e(String title) {
        this.title = title;
        return this;
    }

    /** Snippet. */
    public MarkerOptions d(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** Draggable. */
    public MarkerOptions a(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /** Position. */
    public MarkerOptions a(LatLng position) {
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

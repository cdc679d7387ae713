// Stand-in for the map SDK's map object: keeps the camera and the markers and shows them as text
// in the fragment's view; no tiles are drawn.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final TextView view;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap(TextView view) {
        this.view = view;
        show();
    }

    /** Moves the camera. */
    public void moveCamera(CameraUpdate update) {
        camera = update;
        show();
    }

    /** Adds a marker. */
    public void addMarker(MarkerOptions marker) {
        markers.add(marker);
        show();
    }

    public LatLng getCameraTarget() {
        return camera == null ? null : camera.target;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        if (camera != null) {
            text.append(camera.target).append(" (zoom ").append(camera.zoom).append(")\n");
        }
        text.append(markers.size()).append(" marker(s)");
        for (MarkerOptions marker : markers) {
            if (marker.getLabel() != null) {
                text.append('\n').append(marker.getLabel());
            }
        }
        view.setText(text);
    }
}

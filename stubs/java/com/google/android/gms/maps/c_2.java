// Stand-in for the map SDK's map object: keeps the camera and the markers and shows them as text
// in the fragment's view; no tiles are drawn.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private final TextView view;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;

    c_2(TextView view) {
        this.view = view;
        show();
    }

    /** Moves the camera. */
    public void b(CameraUpdate update) {
        camera = update;
        show();
    }

    /** Adds a marker. */
    public void a(MarkerOptions marker) {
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

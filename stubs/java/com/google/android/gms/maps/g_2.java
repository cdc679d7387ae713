// Stand-in for the map SDK's map-ready callback.
package com.google.android.gms.maps;

public interface g_2 {
    void onMapReady(c_2 map);
}

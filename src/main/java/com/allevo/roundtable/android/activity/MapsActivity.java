/*
 * Shows one place on a Google Map and can hand it to another app for navigation. The name and
 * coordinates arrive as the string extras location, latitude and longitude. onMapReady converts
 * the coordinates with GpsUtil from bd09 to gcj02 and then to Gps84 before placing a zoom-15
 * camera and a marker. The navigator button sends the unconverted strings in a geo: URI instead.
 */
package com.allevo.roundtable.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.utils.GpsUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback, View.OnClickListener {

    private GoogleMap mMap;
    private TextView locationTv;
    private ImageView iv_back;
    private ImageView map_navigator;
    /**
     * Raw strings from the intent; lat and lng are parsed as doubles only in onMapReady.
     */
    private String lat,lng,location;

    private void initView() {
        locationTv =(TextView) findViewById(R.id.location);
        locationTv.setText(location);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        map_navigator= (ImageView) findViewById(R.id.map_navigator);
        iv_back.setOnClickListener(this);
        map_navigator.setOnClickListener(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        location=getIntent().getStringExtra("location");
        lat=getIntent().getStringExtra("latitude");
        lng=getIntent().getStringExtra("longitude");
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // The map arrives later through onMapReady; initView fills the views right away, while the
        // marker waits for the map.
        mapFragment.getMapAsync(this);
        initView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Add a marker at the location and move the camera
        double[] doubles=GpsUtil.bd09_To_Gcj02(Double.parseDouble(lat),Double.parseDouble(lng));
        double[] doublesCgj=GpsUtil.gcj02_To_Gps84(doubles[0],doubles[1]);
        LatLng lCommunity = new LatLng(doublesCgj[0], doublesCgj[1]);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lCommunity, 15));
        mMap.addMarker(new MarkerOptions().title(location).position(lCommunity));
    }

    private void navigation(String lat, String lng, int zoom, String query) {
        // Example: lat "22.3", lng "114.1", zoom 15 and query "Hall A" give
        // geo:22.3,114.1?z=15&q=Hall%20A; only the query is URI-encoded.
        StringBuffer stringBuffer = new StringBuffer()
                .append("geo:")
                .append(lat) //纬度
                .append(",")
                .append(lng) //经度
                .append("?")
                .append("z=")
                .append(zoom)
                .append("&")
                .append("q=")
                .append(Uri.encode(query)); //地址或名称
        Uri uri = Uri.parse(stringBuffer.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.map_navigator:
                // Navigation uses the original intent coordinates, not the converted ones shown on
                // the map.
                navigation(lat,lng,15,location);
                break;
        }
    }
}

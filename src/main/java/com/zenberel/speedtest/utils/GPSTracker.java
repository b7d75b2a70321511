/*
 * Finds the device's last known location, turns it into an address and walks the user through
 * location permission and settings. getLocation asks the fused provider for the last fix and
 * stores it when the asynchronous success listener fires; getLatitude, getLongitude and getAddress
 * read that stored fix, so they return 0.0 or stale values until it arrives. The context must be
 * an Activity for the listener, the permission request and the dialogs, which cast it or show on
 * it.
 */
package com.zenberel.speedtest.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GPSTracker {

    protected LocationManager locationManager;
    Location mLocation;
    FusedLocationProviderClient fusedLocationClient;
    Geocoder geocoder;
    List<Address> addresses;
    double latitude;
    double longitude;

    private final Context mContext;

    /**
     * Request code sent with the permission request; the grant result comes back to the activity's
     * onRequestPermissionsResult tagged with it.
     */
    int req_code=111;

    public GPSTracker(Context con) {
        mContext = con;
        locationManager = (LocationManager) mContext
                .getSystemService(Service.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void getLocation() {
        try{
            Log.v("isGPSEnabled", "=" + isGPSEnable());
            Log.v("isNetworkEnabled", "=" + isNetworkEnable());

            // Only the GPS provider is checked, so with network location alone nothing is
            // requested.
            if(isGPSEnable()) {
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);

                if (checkPermission()) {
                    // The listener is registered against the activity, so it is dropped when the
                    // activity stops; a null last location is stored too. If the context is not an
                    // Activity, the cast throws and the catch below logs it.
                    fusedLocationClient.getLastLocation().addOnSuccessListener((Activity) mContext, location -> {
                        // Got last known location. In some rare situations this can be null.
                        mLocation = location;

                    });
                }
            }
        }catch(
                Exception e){
            e.printStackTrace();
        }
    }

    public double getLatitude() {
        // The field keeps the last value read, so once a fix has been read a later null location
        // still returns it; before any fix it is 0.0.
        if (mLocation != null) {
            latitude = mLocation.getLatitude();
        }
        return latitude;
    }


    public double getLongitude() {
        if (mLocation != null) {
            longitude = mLocation.getLongitude();
        }
        return longitude;
    }


    public String getAddress(){

        geocoder = new Geocoder(mContext, Locale.getDefault());

        try {
            // Looks up at most one address for the current coordinates, synchronously. On
            // IOException the addresses field keeps any earlier result, so an older address can be
            // returned.
            addresses = geocoder.getFromLocation(getLatitude(), getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Empty when no address is known.
        return addresses == null || addresses.isEmpty() ? "" : addresses.get(0).getAddressLine(0);
    }

    public boolean checkPermission(){
        boolean granted;

        // True only when both fine and coarse location are granted.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            granted = true;
        }else{
            granted = false;
        }
        return granted;
    }

    public boolean isGPSEnable(){
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isNetworkEnable(){
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void requestPermission(){
        // When the user has already declined once, a dialog pointing to the app's settings is
        // shown instead of the system prompt.
        if (ActivityCompat.shouldShowRequestPermissionRationale(((Activity) mContext), Manifest.permission.ACCESS_FINE_LOCATION)) {
            openRequestDialog();
        }else{
            // Both are asked for, since checkPermission needs both.
            ActivityCompat.requestPermissions(((Activity) mContext),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    req_code);
        }
    }


    void openRequestDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Update Location Service");
        builder.setMessage("Allow use to access your location, so we can can provide personal recommendations.");
        builder.setPositiveButton("Update Settings", (dialog, which) -> {
            // Opens this app's details page in system settings, identified by its package name.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
            intent.setData(uri);
            mContext.startActivity(intent);
        });

        builder.setNegativeButton("No thanks", (dialog, which) -> dialog.cancel());

        builder.show();
    }

    public void openGPSEnableDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("To continue, let your device turn on location using Google's location service.");

        builder.setPositiveButton("Ok", (dialog, which) -> {
            // Opens the system location settings; nothing reports back, so isGPSEnable has to be
            // read again afterward.
            Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
            mContext.startActivity(intent);
        });

        builder.setNegativeButton("No thanks", (dialog, which) -> {
            dialog.cancel();
        });

        builder.show();
    }


}

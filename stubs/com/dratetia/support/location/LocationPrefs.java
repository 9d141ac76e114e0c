// Stand-in for the maker's location library: the last known location (network, else GPS) and its Geocoder address.
package com.dratetia.support.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

public class LocationPrefs {
    private static Geocoder geocoder;

    private static Location location(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (RuntimeException e) { // no permission or no such provider
            return null;
        }
    }

    private static Address address(Context context) {
        Location location = location(context);
        if (location == null) {
            return null;
        }
        if (geocoder == null) {
            geocoder = new Geocoder(context.getApplicationContext());
        }
        try {
            List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getCountry(Context context) {
        Address address = address(context);
        return address == null ? null : address.getCountryName();
    }

    public static String getProvince(Context context) {
        Address address = address(context);
        return address == null ? null : address.getAdminArea();
    }

    public static String getCity(Context context) {
        Address address = address(context);
        return address == null ? null : address.getLocality();
    }

    public static String getCityCode(Context context) {
        Address address = address(context);
        return address == null ? null : address.getPostalCode();
    }

    public static String getDistrict(Context context) {
        Address address = address(context);
        return address == null ? null : address.getSubLocality();
    }

    public static String getStreet(Context context) {
        Address address = address(context);
        return address == null ? null : address.getThoroughfare();
    }

    public static String getAddress(Context context) {
        Address address = address(context);
        return address == null ? null : address.getAddressLine(0);
    }

    public static String getLatitude(Context context) {
        Location location = location(context);
        return location == null ? null : String.valueOf(location.getLatitude());
    }

    public static String getLongitude(Context context) {
        Location location = location(context);
        return location == null ? null : String.valueOf(location.getLongitude());
    }
}

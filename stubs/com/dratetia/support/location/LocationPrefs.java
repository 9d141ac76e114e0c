// Stand-in for the maker's location library: reads the location saved in SharedPreferences "location".
package com.dratetia.support.location;

import android.content.Context;

public class LocationPrefs {

    private static String get(Context context, String key) {
        return context.getSharedPreferences("location", Context.MODE_PRIVATE).getString(key, null);
    }

    public static String getCountry(Context context) {
        return get(context, "country");
    }

    public static String getProvince(Context context) {
        return get(context, "province");
    }

    public static String getCity(Context context) {
        return get(context, "city");
    }

    public static String getCityCode(Context context) {
        return get(context, "cityCode");
    }

    public static String getDistrict(Context context) {
        return get(context, "district");
    }

    public static String getStreet(Context context) {
        return get(context, "street");
    }

    public static String getAddress(Context context) {
        return get(context, "address");
    }

    public static String getLatitude(Context context) {
        return get(context, "lat");
    }

    public static String getLongitude(Context context) {
        return get(context, "lng");
    }
}

/*
 * Static helpers report whether a network is connected and whether a package is installed. An
 * instance method orders feed items by their order field.
 */
package com.misavio.aroundme.json;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppUtils {

    /** True when the active network is connected. */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and an absent active network both count as offline instead
        // of throwing.
        NetworkInfo netInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /** Sorts the list in place by "order", lowest first, and returns that same list. */
    public ArrayList<AppItem> sortApps(ArrayList<AppItem> apps) {
        // Collections.sort is stable, so items with equal order keep their feed order. For
        // example, orders 3, 1, 2 become 1, 2, 3, and the caller's list is changed in place.
        Collections.sort(apps, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem a, AppItem b) {
                return a.getOrder().compareTo(b.getOrder());
            }
        });
        return apps;
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // Flag 0 requests no extra package data. Only whether the lookup throws
            // NameNotFoundException decides the answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

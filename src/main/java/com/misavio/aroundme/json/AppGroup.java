/*
 * Pairs a group name with its app list. apps stays null until setApps is called, and getApps hands
 * out the stored list itself.
 */
package com.misavio.aroundme.json;

import java.util.ArrayList;

/**
 * One named group of the more-apps feed with its apps.
 */
public class AppGroup {
    private String name;
    private ArrayList<AppItem> apps;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<AppItem> getApps() {
        return apps;
    }

    public void setApps(ArrayList<AppItem> apps) {
        this.apps = apps;
    }
}

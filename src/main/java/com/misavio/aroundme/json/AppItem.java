/*
 * Holds one feed entry. Every field starts null and is filled through setters, and only name,
 * banner, image, order and packageName can be read back.
 */
package com.misavio.aroundme.json;

/**
 * One app of the more-apps feed, as MainActivityPage.parseApp reads it.
 */
public class AppItem {
    /**
     * MainActivity shows it after the group name as "Group: Name", e.g. "Travel: Metro Map".
     */
    private String name;
    private String banner;
    private String category;
    private String app;
    private String description;
    private String downloads;
    private String id;
    private String image;
    private Boolean web;
    /**
     * It is boxed, and AppUtils.sortApps calls compareTo on it directly. One item left without an
     * order therefore makes sorting throw NullPointerException.
     */
    private Integer order;
    private String packageName;
    private String rating;
    private String trackingUrl;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setWeb(Boolean web) {
        this.web = web;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

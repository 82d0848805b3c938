// Stand-in for Google Play services' analytics Tracker: keeps its fields and logs each hit with them.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Tracker {

    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    /**
     * A field this tracker puts on every hit, e.g. "&cd" for the screen name (host accessor, for tests).
     */
    public String get(String key) {
        return fields.get(key);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void setAppName(String appName) {
        fields.put("&an", appName);
    }

    public void setAppVersion(String appVersion) {
        fields.put("&av", appVersion);
    }

    public void setLanguage(String language) {
        fields.put("&ul", language);
    }

    public void enableExceptionReporting(boolean enable) {
        // The setting is only stored here; Play services also installs an uncaught-exception
        // handler.
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }

    /**
     * The hit's own parameters win over the tracker's fields.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<String, String>(fields);
        hit.putAll(params);
        analytics.log(hit);
    }
}

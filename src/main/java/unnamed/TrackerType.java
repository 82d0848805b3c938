/*
 * Keys for AnalyticsTracker's tracker cache, each mapped to its own tracker.
 */
package unnamed;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER
}

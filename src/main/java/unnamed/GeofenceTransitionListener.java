package unnamed;

import it.ixdevex.jol.scube.welranix.notificationService.GeofenceTransitionsIntentService;

/**
 * Keeps the geofence service it was built with, for use as a Notifier.
 */
public class GeofenceTransitionListener implements Notifier {
    final GeofenceTransitionsIntentService service;

    public GeofenceTransitionListener(GeofenceTransitionsIntentService service) {
        this.service = service;
    }
}

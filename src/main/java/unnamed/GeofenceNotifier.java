package unnamed;

import it.ixdevex.jol.scube.welranix.notificationService.GeofenceTransitionsIntentService;

/**
 * Keeps the geofence service it was built with, for use as a Notifier.
 */
public class GeofenceNotifier implements Notifier {
    /**
     * Notifier declares no methods, so this class only holds the service.
     */
    final GeofenceTransitionsIntentService service;

    public GeofenceNotifier(GeofenceTransitionsIntentService service) {
        this.service = service;
    }
}

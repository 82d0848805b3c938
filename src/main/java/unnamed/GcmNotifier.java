/*
 * Notifier that only holds the GCM listener service it was created with; its body adds no methods.
 */
package unnamed;

import it.ixdevex.jol.scube.welranix.gcm.MyGcmListenerService;

public class GcmNotifier implements Notifier {
    final MyGcmListenerService service;

	public GcmNotifier(MyGcmListenerService service) {
		this.service = service;
	}
}

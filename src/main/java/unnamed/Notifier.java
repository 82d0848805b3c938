package unnamed;

/**
 * Something that shows the app's notifications for a service.
 */
public interface Notifier {
}

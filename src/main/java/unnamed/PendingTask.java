package unnamed;

/**
 * A query waiting to be run.
 */
public interface PendingTask {
}

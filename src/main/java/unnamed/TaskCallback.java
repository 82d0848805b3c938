package unnamed;

/**
 * What a wish-list task hands its result to.
 */
public interface TaskCallback {
}

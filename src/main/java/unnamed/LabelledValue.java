package unnamed;

/**
 * A label paired with a count.
 */
public class LabelledValue {
    public int count;
    public String label;
}

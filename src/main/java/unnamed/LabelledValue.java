package unnamed;

/**
 * A label paired with an icon resource id.
 */
public class LabelledValue {
    public int iconRes;
    public String label;
}

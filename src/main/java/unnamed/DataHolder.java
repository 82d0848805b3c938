package unnamed;

import java.util.Map;

/**
 * this object can carry extra objects packed in the extras Map!
 */
public class DataHolder {
    private int code;
    private String label;
    /**
     * Stays null until setExtras is called, so callers must handle a null map.
     */
    private Map<?, ?> extras;

    /**
     * code is stored but has no getter in this class.
     */
    public DataHolder(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getLabel(){
        return label;
    }

    public Map<?, ?> getExtras() {
        return extras;
    }

    public void setExtras(Map<?, ?> extras) {
        this.extras = extras;
    }


}

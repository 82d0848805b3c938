package unnamed;

import java.io.Serializable;

/**
 * Where an item takes place. The parser's fallback name is the address and its street is the
 * locality, so each pair of names reads and writes one value.
 */
public class EventPlace implements Serializable {

    private String address;
    private String locality;
    private String city;
    private String description;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return address;
    }

    public void setFallbackName(String name) {
        this.address = name;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getStreet() {
        return locality;
    }

    public void setStreet(String street) {
        this.locality = street;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }
}

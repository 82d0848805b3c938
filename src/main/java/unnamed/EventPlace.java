/*
 * A serializable holder of four location strings. Only address and locality can be set here; city
 * and description have getters only.
 */
package unnamed;

import java.io.Serializable;

/**
 * Where an item takes place: its address and locality.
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

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }
}

package co.classplus.app.data.model.openvidu;

/** A speed-test server from the session settings: its name and where it is. */
public class URLInfo {
    private String name;
    private String country;

    /**
     * Both values are fixed at construction, and there are no setters.
     */
    public URLInfo(String name, String country) {
        this.name = name;
        this.country = country;
    }

    public String getName() { return name; }
    public String getCountry() { return country; }
}

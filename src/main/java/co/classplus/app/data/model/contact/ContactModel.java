/*
 * Pairs a name with a mobile number string; both are set once in the constructor and cannot change
 * afterwards.
 */
package co.classplus.app.data.model.contact;

/** A phone contact picked from the device. */
public class ContactModel {
    private final String name;
    private final String mobile;

    public ContactModel(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    public String getName() { return name; }
    public String getMobile() { return mobile; }
}

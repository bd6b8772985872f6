package co.classplus.app.data.model.homework;

/** A choice of the homework's status filter. */
public class StatusFilterModel {
    /**
     * Set once in the constructor; a choice never changes.
     */
    private final String value;

    public StatusFilterModel(String value) {
        this.value = value;
    }

    public String getValue() { return value; }
}

package co.classplus.app.data.model.payments.feerecord;

/** A student's fee record, known here by its id. */
public class FeeRecord implements java.io.Serializable {
    /**
     * Serializable, so any field added must be serializable too.
     */
    private int id;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
}

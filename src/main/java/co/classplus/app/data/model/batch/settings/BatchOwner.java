/*
 * Pairs an integer id with a name, both filled by Gson from JSON and readable only through
 * getters, since no setters exist.
 */
package co.classplus.app.data.model.batch.settings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An owner or co-owner of a batch. */
public class BatchOwner implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() { return id; }
    public String getName() { return name; }
}

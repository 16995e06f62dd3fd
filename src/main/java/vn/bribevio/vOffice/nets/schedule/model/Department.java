/*
 * Holds one department row read from or written to JSON under the keys id, name and shortName.
 * After construction the values can be read but not changed.
 */
package vn.bribevio.vOffice.nets.schedule.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A department as listed by the server: its id, full name and short name.
 */
public class Department {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("shortName")
    @Expose
    private String shortName;

    /**
     * Arguments go in id, name, shortName order. Gson does not call this constructor when parsing;
     * it sets the fields directly.
     */
    public Department(String id, String name, String shortName) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }
}

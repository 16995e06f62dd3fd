/*
 * Holds one customer parsed from JSON under the keys in each @SerializedName: eighteen text
 * values, with getters only for id and title. The fields carry no @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation would skip every one of them and leave them null. The other
 * values are reachable only from code in this package.
 */
package vn.bribevio.vOffice.nets.task.model;

import com.google.gson.annotations.SerializedName;

/**
 * A customer as listed by the server; every value is kept as text.
 */
public class Customer {
    @SerializedName("id")
    String id;
    @SerializedName("code")
    String code;
    @SerializedName("title")
    String title;
    @SerializedName("shortTitle")
    String shortTitle;
    @SerializedName("departmentId")
    String departmentId;
    @SerializedName("order")
    String order;
    @SerializedName("address")
    String address;
    /**
     * Kept as text, so leading zeros or a plus sign in the number survive parsing, provided the
     * server sends a JSON string.
     */
    @SerializedName("phoneNumber")
    String phoneNumber;
    @SerializedName("fax")
    String fax;
    @SerializedName("taxNumber")
    String taxNumber;
    @SerializedName("bankName")
    String bankName;
    @SerializedName("bankAccountNumber")
    String bankAccountNumber;
    @SerializedName("active")
    String active;
    @SerializedName("deleted")
    String deleted;
    @SerializedName("createdOn")
    String createdOn;
    @SerializedName("createdBy")
    String createdBy;
    @SerializedName("editedOn")
    String editedOn;
    @SerializedName("editedBy")
    String editedBy;

    /**
     * Arguments follow the field order from id to editedBy. title comes third and shortTitle
     * fourth, both Strings, so the compiler cannot catch them swapped.
     */
    public Customer(String id, String code, String title, String shortTitle, String departmentId, String order, String address, String phoneNumber, String fax, String taxNumber, String bankName, String bankAccountNumber, String active, String deleted, String createdOn, String createdBy, String editedOn, String editedBy) {
        this.id = id;
        this.code = code;
        this.title = title;
        this.shortTitle = shortTitle;
        this.departmentId = departmentId;
        this.order = order;
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.fax = fax;
        this.taxNumber = taxNumber;
        this.bankName = bankName;
        this.bankAccountNumber = bankAccountNumber;
        this.active = active;
        this.deleted = deleted;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.editedOn = editedOn;
        this.editedBy = editedBy;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

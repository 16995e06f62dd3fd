/*
 * Holds one staff contact as plain strings, filled by the long constructor or by Gson. Nothing is
 * annotated, so Gson reads each of the 22 fields under its own name, with exact case. Only six
 * values have getters; the rest are package-private and reachable only from this package.
 */
package vn.bribevio.vOffice.nets.account.modle;

/**
 * One staff row of the contact list, as read from the server; every value is kept as text.
 */
public class Contact {
    String id;
    String staffCode;
    String firstName;
    String lastName;
    String fullName;
    String userId;
    String email;
    String phoneNumber;
    String dateOfBirth;
    String gender;
    String address;
    String avatar;
    String order;
    String leader;
    String seniorLeader;
    String signedBy;
    /**
     * active and deleted are text like every other field, so a check on them compares strings
     * rather than reading booleans.
     */
    String active;
    String deleted;
    String createdOn;
    String createdBy;
    String editedOn;
    String editedBy;

    /**
     * All 22 arguments are Strings, so putting two in the wrong order compiles and silently swaps
     * their values; keep calls in the order of the fields above.
     */
    public Contact(String id, String staffCode, String firstName, String lastName, String fullName, String userId, String email, String phoneNumber, String dateOfBirth, String gender, String address, String avatar, String order, String leader, String seniorLeader, String signedBy, String active, String deleted, String createdOn, String createdBy, String editedOn, String editedBy) {
        this.id = id;
        this.staffCode = staffCode;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullName = fullName;
        this.userId = userId;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.dateOfBirth = dateOfBirth;
        this.gender = gender;
        this.address = address;
        this.avatar = avatar;
        this.order = order;
        this.leader = leader;
        this.seniorLeader = seniorLeader;
        this.signedBy = signedBy;
        this.active = active;
        this.deleted = deleted;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.editedOn = editedOn;
        this.editedBy = editedBy;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserId() {
        return userId;
    }
}

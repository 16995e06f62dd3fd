/*
 * Packs a staff record for the update call that RequestUpdateUserAPI sends. It has no getters, so
 * its values only leave through Gson, which writes each field under its own name. BaseAPI builds a
 * default Gson, and that leaves any null field out of the body.
 */
package vn.bribevio.vOffice.nets.account.modle;

/**
 * Request body for a staff profile update; Gson sends each field under its own name.
 */
public class UpdateUser {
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
    String superLeader;
    String seniorLeader;
    String signedBy;
    String googleAccount;
    String active;
    String deleted;
    String createdOn;
    String createdBy;
    String editedOn;
    String editedBy;

    /**
     * superLeader comes before seniorLeader here, the reverse of Info's constructor, so an
     * argument list copied between the two swaps those values without any compile error.
     */
    public UpdateUser(String id, String staffCode, String firstName, String lastName, String fullName, String userId, String email, String phoneNumber, String dateOfBirth, String gender, String address, String avatar, String order, String leader, String superLeader, String seniorLeader, String signedBy, String googleAccount, String active, String deleted, String createdOn, String createdBy, String editedOn, String editedBy) {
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
        this.superLeader = superLeader;
        this.seniorLeader = seniorLeader;
        this.signedBy = signedBy;
        this.googleAccount = googleAccount;
        this.active = active;
        this.deleted = deleted;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.editedOn = editedOn;
        this.editedBy = editedBy;
    }
}

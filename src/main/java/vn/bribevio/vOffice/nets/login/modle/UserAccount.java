/*
 * Mirrors the token reply of a login: the access token with its type and lifetime, followed by the
 * user's profile and department placement. Every field carries a @SerializedName, so Gson reads
 * and writes it under the reply's own key, including the snake_case and dotted ones. A copy saved
 * with Gson can therefore be read back into the same type. Each of the 28 values is a string with
 * its own getter.
 */
package vn.bribevio.vOffice.nets.login.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account as returned with the token; Gson saves and reads it under the keys of the
 * token reply.
 */
public class UserAccount {
    /**
     * Holds the bare token; the document wrappers prefix "bearer " to whatever token they are
     * given.
     */
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("token_type")
    @Expose
    private String tokenType;
    /**
     * Gson's string adapter accepts a JSON number here, so an expires_in of 3600 is stored as the
     * text "3600".
     */
    @SerializedName("expires_in")
    @Expose
    private String expiresIn;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("position")
    @Expose
    private String position;
    @SerializedName("staffCode")
    @Expose
    private String staffCode;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("leader")
    @Expose
    private String leader;
    @SerializedName("seniorLeader")
    @Expose
    private String seniorLeader;
    @SerializedName("superLeader")
    @Expose
    private String superLeader;
    @SerializedName("signedBy")
    @Expose
    private String signedBy;
    @SerializedName("googleAccount")
    @Expose
    private String googleAccount;
    @SerializedName("departmentId")
    @Expose
    private String departmentId;
    @SerializedName("parentDepartmentId")
    @Expose
    private String parentDepartmentId;
    @SerializedName("office")
    @Expose
    private String office;
    @SerializedName("subDepartmentId")
    @Expose
    private String subDepartmentId;
    /**
     * The key starts with a capital L and Gson matches case exactly, so a reply using
     * "listSubDepartmentId" would leave this null.
     */
    @SerializedName("ListSubDepartmentId")
    @Expose
    private String listSubDepartmentId;
    @SerializedName("departmentShortName")
    @Expose
    private String departmentShortName;
    @SerializedName("departmentName")
    @Expose
    private String departmentName;
    @SerializedName(".issued")
    @Expose
    private String issued;
    @SerializedName(".expires")
    @Expose
    private String expires;

    /**
     * Twenty-eight String arguments follow the field order; a mix-up compiles and only shows up as
     * wrong data.
     */
    public UserAccount(String accessToken, String tokenType, String expiresIn, String userId, String fullName, String firstName, String email, String username, String position, String staffCode, String phoneNumber, String dateOfBirth, String gender, String avatar, String leader, String seniorLeader, String superLeader, String signedBy, String googleAccount, String departmentId, String parentDepartmentId, String office, String subDepartmentId, String listSubDepartmentId, String departmentShortName, String departmentName, String issued, String expires) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.userId = userId;
        this.fullName = fullName;
        this.firstName = firstName;
        this.email = email;
        this.username = username;
        this.position = position;
        this.staffCode = staffCode;
        this.phoneNumber = phoneNumber;
        this.dateOfBirth = dateOfBirth;
        this.gender = gender;
        this.avatar = avatar;
        this.leader = leader;
        this.seniorLeader = seniorLeader;
        this.superLeader = superLeader;
        this.signedBy = signedBy;
        this.googleAccount = googleAccount;
        this.departmentId = departmentId;
        this.parentDepartmentId = parentDepartmentId;
        this.office = office;
        this.subDepartmentId = subDepartmentId;
        this.listSubDepartmentId = listSubDepartmentId;
        this.departmentShortName = departmentShortName;
        this.departmentName = departmentName;
        this.issued = issued;
        this.expires = expires;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDepartmentShortName() {
        return departmentShortName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Raw text from ".expires"; nothing here parses it or compares it with the clock.
     */
    public String getExpires() {
        return expires;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGender() {
        return gender;
    }

    public String getGoogleAccount() {
        return googleAccount;
    }

    public String getIssued() {
        return issued;
    }

    public String getLeader() {
        return leader;
    }

    public String getListSubDepartmentId() {
        return listSubDepartmentId;
    }

    public String getOffice() {
        return office;
    }

    public String getParentDepartmentId() {
        return parentDepartmentId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPosition() {
        return position;
    }

    public String getSeniorLeader() {
        return seniorLeader;
    }

    public String getSignedBy() {
        return signedBy;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public String getSubDepartmentId() {
        return subDepartmentId;
    }

    public String getSuperLeader() {
        return superLeader;
    }

    /**
     * The scheme as the server sent it, kept apart from the token.
     */
    public String getTokenType() {
        return tokenType;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The sign-in name, kept separate from userId and email.
     */
    public String getUsername() {
        return username;
    }
}

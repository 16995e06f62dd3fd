/*
 * Carries one user's staff profile: personal data, the department and sub-department the user sits
 * in, and several role values, all as strings. The 30 fields have no Gson annotations, so each is
 * read under its own name and the case must match. Sixteen getters expose part of it; the
 * department ids, order values and googleAccount are reachable only inside this package. Unlike
 * Contact and UpdateUser it has no lastName, only fullName and firstName.
 */
package vn.bribevio.vOffice.nets.account.modle;

/**
 * Staff profile of one user, as read from the server; every value is kept as text, so a JSON null
 * arrives as "null".
 */
public class Info {
    String staffId;
    String address;
    String userId;
    String subDepartmentId;
    /**
     * Kept as a single string, unlike subDepartmentId, so any list it holds stays in the server's
     * text form.
     */
    String listSubDepartmentId;
    String departmentId;
    String rootDepartmentId;
    String office;
    String subDepartmentName;
    String subDepartmentShortName;
    String departmentName;
    String departmentShortName;
    String parentId;
    String position;
    String mainDepartment;
    String subDepartmentOrder;
    String departmentOrder;
    String staffCode;
    String fullName;
    String firstName;
    String email;
    String phoneNumber;
    String dateOfBirth;
    String gender;
    String avatar;
    /**
     * leader, seniorLeader and superLeader are text, so any test on them compares strings.
     */
    String leader;
    String seniorLeader;
    String superLeader;
    String signedBy;
    String googleAccount;

    /**
     * Thirty String parameters in field order; a swapped pair compiles without error and stores
     * values under the wrong names.
     */
    public Info(String staffId, String address, String userId, String subDepartmentId, String listSubDepartmentId, String departmentId, String rootDepartmentId, String office, String subDepartmentName, String subDepartmentShortName, String departmentName, String departmentShortName, String parentId, String position, String mainDepartment, String subDepartmentOrder, String departmentOrder, String staffCode, String fullName, String firstName, String email, String phoneNumber, String dateOfBirth, String gender, String avatar, String leader, String seniorLeader, String superLeader, String signedBy, String googleAccount) {
        this.staffId = staffId;
        this.address = address;
        this.userId = userId;
        this.subDepartmentId = subDepartmentId;
        this.listSubDepartmentId = listSubDepartmentId;
        this.departmentId = departmentId;
        this.rootDepartmentId = rootDepartmentId;
        this.office = office;
        this.subDepartmentName = subDepartmentName;
        this.subDepartmentShortName = subDepartmentShortName;
        this.departmentName = departmentName;
        this.departmentShortName = departmentShortName;
        this.parentId = parentId;
        this.position = position;
        this.mainDepartment = mainDepartment;
        this.subDepartmentOrder = subDepartmentOrder;
        this.departmentOrder = departmentOrder;
        this.staffCode = staffCode;
        this.fullName = fullName;
        this.firstName = firstName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.dateOfBirth = dateOfBirth;
        this.gender = gender;
        this.avatar = avatar;
        this.leader = leader;
        this.seniorLeader = seniorLeader;
        this.superLeader = superLeader;
        this.signedBy = signedBy;
        this.googleAccount = googleAccount;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returned as the raw server text, not parsed into a date.
     */
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGender() {
        return gender;
    }

    public String getLeader() {
        return leader;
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

    public String getStaffId() {
        return staffId;
    }

    public String getSubDepartmentName() {
        // Only the sub-department's full name has a getter; subDepartmentShortName stays internal.
        return subDepartmentName;
    }

    /**
     * superLeader exists here and in UpdateUser but not in Contact.
     */
    public String getSuperLeader() {
        return superLeader;
    }
}

package vn.bribevio.vOffice.nets.document.modle;

/**
 * A user of a department; the department's users are read as User, so nothing fills this type.
 */
public class UserByDepartmentID {
}

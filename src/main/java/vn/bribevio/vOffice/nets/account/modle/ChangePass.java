package vn.bribevio.vOffice.nets.account.modle;

/**
 * Request body for a password change; Gson sends each field under its own name.
 */
public class ChangePass {
    String oldPassword;
    String newPassword;
    String confirmPassword;

    public ChangePass(String oldPassword, String newPassword, String confirmPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }
}

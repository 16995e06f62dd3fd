package vn.bribevio.vOffice.nets.login.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body asking the server to send a password reset to the given e-mail address.
 */
public class ForgotPassword {
    @SerializedName("email")
    @Expose
    private String email;

    public ForgotPassword(String email) {
        this.email = email;
    }
}

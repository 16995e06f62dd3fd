/*
 * A user record that also serves as a chip item for the materialchips library through
 * ChipInterface, and can be passed on in Serializable form. The chip shows fullName as its label,
 * reports the id field as its id and uriAvatar as its picture, while getInfo and getAvatarDrawable
 * always return null. Each constructor fills a different subset of fields and leaves the rest
 * null. id and uriAvatar have no setters, so only a constructor can set them.
 */
package vn.bribevio.vOffice.nets.account.modle;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.pchmn.materialchips.model.ChipInterface;

import java.io.Serializable;

public class User implements ChipInterface, Serializable {
    String aspNetUserId;
    String userName;
    String fullName;
    String firstName;
    String userId;
    String email;
    String avatar;
    String order;
    String subDepartmentName;
    String position;

    Uri uriAvatar;
    /**
     * Separate from userId and aspNetUserId; this is the value getId hands to the chip library.
     */
    String id;

    /**
     * The only constructor that sets uriAvatar; users built through any other constructor return
     * null from getAvatarUri.
     */
    public User(String aspNetUserId, String userName, String id, String fullName, String firstName, String userId, String email, String avatar, String order, String subDepartmentName, String position, Uri uriAvatar) {
        this.aspNetUserId = aspNetUserId;
        this.userName = userName;
        this.id = id;
        this.fullName = fullName;
        this.firstName = firstName;
        this.userId = userId;
        this.email = email;
        this.avatar = avatar;
        this.order = order;
        this.subDepartmentName = subDepartmentName;
        this.position = position;
        this.uriAvatar = uriAvatar;
    }

    /**
     * Sets only userId, fullName and avatar, so id stays null and getId returns null for chips
     * built this way.
     */
    public User(String userId, String fullName, String avatar) {
        this.userId = userId;
        this.fullName = fullName;
        this.avatar = avatar;
    }

    /**
     * Like the three-argument form but also sets id; the argument order puts id before userId.
     */
    public User(String id, String userId, String fullName, String avatar) {
        this.userId = userId;
        this.id = id;
        this.fullName = fullName;
        this.avatar = avatar;
    }


    /**
     * Takes the same fields as the full constructor except uriAvatar, which stays null.
     */
    public User(String aspNetUserId, String userName, String id, String fullName, String firstName, String userId, String email, String avatar, String order, String subDepartmentName, String position) {
        this.aspNetUserId = aspNetUserId;
        this.userName = userName;
        this.id = id;
        this.fullName = fullName;
        this.firstName = firstName;
        this.userId = userId;
        this.email = email;
        this.avatar = avatar;
        this.order = order;
        this.subDepartmentName = subDepartmentName;
        this.position = position;
    }

    public void setAspNetUserId(String aspNetUserId) {
        this.aspNetUserId = aspNetUserId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSubDepartmentName(String subDepartmentName) {
        this.subDepartmentName = subDepartmentName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAspNetUserId() {
        return aspNetUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOrder() {
        return order;
    }

    public String getSubDepartmentName() {
        return subDepartmentName;
    }

    public String getPosition() {
        return position;
    }

    @Override
    public String getInfo() {
        return null;
    }

    @Override
    public Drawable getAvatarDrawable() {
        return null;
    }

    /**
     * Returns the Uri field, not the avatar string; the two are set independently and neither is
     * derived from the other.
     */
    @Override
    public Uri getAvatarUri() {
        return uriAvatar;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * The chip label is fullName, so a user built without one has a null label.
     */
    @Override
    public String getLabel() {
        return fullName;
    }
}

/*
 * Persists the signed-in user's data in the private preference file "Account". saveAccountToken
 * writes every field of a UserAccount under its own key, and getAccountToken reads them all back
 * into a new UserAccount. saveAccount and getAccount keep one separate string under Account_User,
 * which is independent of those per-field keys. All methods share that one file, and the key
 * strings below are what actually sits on disk.
 */
package vn.bribevio.vOffice.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import vn.bribevio.vOffice.nets.login.modle.UserAccount;

public class UserAccountSharePreference {

	/**
	 * The string values, not the constant names, are what is persisted. Renaming a value such as
	 * "ExperesIn" would leave any data already saved under the old key unreadable.
	 */
	public static final String PREFS_NAME = "Account";
	public static final String ACCOUNT = "Account_User";
	/**
	 * This has the same text as TokenSharePreference.ACCOUNT, but it lives in a different
	 * preference file, so the two entries never collide.
	 */
	public static final String TOKEN = "Token_User";
	public static final String ACESS_TOKEN = "AcessToken";
	public static final String TOKEN_TYPE = "TokenType";
	public static final String EXPERES_IN = "ExperesIn";
	public static final String USER_ID = "UserId";
	public static final String FULLNAME = "FullName";
	public static final String FIRSTNAME = "FirstName";
	public static final String EMAIL = "Email";
	public static final String USERNAME = "UserName";
	public static final String POSITION = "Position";
	public static final String STAFFCODE = "StaffCode";
	public static final String PHONENUMBER = "PhoneNumber";
	public static final String DATEOFBIRTH = "DateOfBirth";
	public static final String GENDER = "Gender";
	public static final String AVATAR = "Avatar";
	public static final String LEADER = "Leader";
	public static final String SENIORLEADER = "SeniorLeader";
	public static final String SUPERLEADER = "SuperLeader";
	public static final String SIGNEDBY = "SignedBy";
	public static final String GOOGLEACCOUNT = "GoogleAccount";
	public static final String DEPARTMENTID = "DepartmentId";
	public static final String PARENTDEPARTMENTID = "ParentDepartmentId";
	public static final String OFFICE = "Office";
	public static final String SUBDEPARTMENTID = "SubDepartmentId";
	public static final String LISTSUBDEPARTMENTID = "ListSubDepartmentId";
	public static final String DEPARTMENTSHORTNAME = "DepartmentShortName";
	public static final String DEPARTMENTNAME = "DepartmentName";
	public static final String ISSUED = "Issued";
	public static final String EXPIRES = "Expires";

	/**
	 * Writes only the Account_User entry and leaves the per-field entries from saveAccountToken
	 * untouched.
	 */
	public void saveAccount(Context context, String token) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(ACCOUNT, token);
		editor.commit();
	}

	public String getAccount(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns the empty string when nothing was saved.
		String token = sharedPreferences.getString(ACCOUNT, "");
		return token;
	}

	/**
	 * All 28 fields are staged in one editor and written by one commit, so they are stored
	 * together and not one by one.
	 */
	public void saveAccountToken(Context context, UserAccount userAccount) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Passing a null getter result to putString removes that key. For example, a null avatar
		// is later read back by getAccountToken as the empty string.
		editor.putString(ACESS_TOKEN, userAccount.getAccessToken());
		editor.putString(TOKEN_TYPE, userAccount.getTokenType());
		editor.putString(EXPERES_IN, userAccount.getExpiresIn());
		editor.putString(USER_ID, userAccount.getUserId());
		editor.putString(FULLNAME, userAccount.getFullName());
		editor.putString(FIRSTNAME, userAccount.getFirstName());
		editor.putString(EMAIL, userAccount.getEmail());
		editor.putString(USERNAME, userAccount.getUsername());
		editor.putString(POSITION, userAccount.getPosition());
		editor.putString(STAFFCODE, userAccount.getStaffCode());
		editor.putString(PHONENUMBER, userAccount.getPhoneNumber());
		editor.putString(DATEOFBIRTH, userAccount.getDateOfBirth());
		editor.putString(GENDER, userAccount.getGender());
		editor.putString(AVATAR, userAccount.getAvatar());
		editor.putString(LEADER, userAccount.getLeader());
		editor.putString(SENIORLEADER, userAccount.getSeniorLeader());
		editor.putString(SUPERLEADER, userAccount.getSuperLeader());
		editor.putString(SIGNEDBY, userAccount.getSignedBy());
		editor.putString(GOOGLEACCOUNT, userAccount.getGoogleAccount());
		editor.putString(DEPARTMENTID, userAccount.getDepartmentId());
		editor.putString(PARENTDEPARTMENTID, userAccount.getParentDepartmentId());
		editor.putString(OFFICE, userAccount.getOffice());
		editor.putString(SUBDEPARTMENTID, userAccount.getSubDepartmentId());
		editor.putString(LISTSUBDEPARTMENTID, userAccount.getListSubDepartmentId());
		editor.putString(DEPARTMENTSHORTNAME, userAccount.getDepartmentShortName());
		editor.putString(DEPARTMENTNAME, userAccount.getDepartmentName());
		editor.putString(ISSUED, userAccount.getIssued());
		editor.putString(EXPIRES, userAccount.getExpires());

		// commit() is synchronous, so the values are on disk when this method returns.
		editor.commit();
	}

	/**
	 * Always returns a new UserAccount and never null. If nothing was saved, every field is the
	 * empty string, so callers must check values such as the access token to know whether a user
	 * is stored.
	 */
	public UserAccount getAccountToken(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String accesstoken = sharedPreferences.getString(ACESS_TOKEN, "");
		String tokentype = sharedPreferences.getString(TOKEN_TYPE, "");
		String experesin = sharedPreferences.getString(EXPERES_IN, "");
		String userid = sharedPreferences.getString(USER_ID, "");
		String fullname = sharedPreferences.getString(FULLNAME, "");
		String firstname = sharedPreferences.getString(FIRSTNAME, "");
		String email = sharedPreferences.getString(EMAIL, "");
		String username = sharedPreferences.getString(USERNAME, "");
		String position = sharedPreferences.getString(POSITION, "");
		String staffcode = sharedPreferences.getString(STAFFCODE, "");
		String phonenumber = sharedPreferences.getString(PHONENUMBER, "");
		String dateofbirth = sharedPreferences.getString(DATEOFBIRTH, "");
		String gender = sharedPreferences.getString(GENDER, "");
		String avatar = sharedPreferences.getString(AVATAR, "");
		String leader = sharedPreferences.getString(LEADER, "");
		String seniorleader = sharedPreferences.getString(SENIORLEADER, "");
		String superleader = sharedPreferences.getString(SUPERLEADER, "");
		String signedby = sharedPreferences.getString(SIGNEDBY, "");
		String googleaccount = sharedPreferences.getString(GOOGLEACCOUNT, "");
		String departmentid = sharedPreferences.getString(DEPARTMENTID, "");
		String parentdepartmentid = sharedPreferences.getString(PARENTDEPARTMENTID, "");
		String office = sharedPreferences.getString(OFFICE, "");
		String subdepartmentid = sharedPreferences.getString(SUBDEPARTMENTID, "");
		String listsubdepartmentid = sharedPreferences.getString(LISTSUBDEPARTMENTID, "");
		String departmentshortname = sharedPreferences.getString(DEPARTMENTSHORTNAME, "");
		String departmentname = sharedPreferences.getString(DEPARTMENTNAME, "");
		String issued = sharedPreferences.getString(ISSUED, "");
		String expires = sharedPreferences.getString(EXPIRES, "");
		// The arguments are positional and must stay in the order the UserAccount constructor
		// expects. Because every one is a String, swapping two would still compile but would
		// silently put values in the wrong fields.
		UserAccount userAccount = new UserAccount(accesstoken, tokentype, experesin, userid, fullname, firstname, email,
				username, position, staffcode, phonenumber, dateofbirth, gender, avatar, leader, seniorleader,
				superleader, signedby, googleaccount, departmentid, parentdepartmentid, office, subdepartmentid,
				listsubdepartmentid, departmentshortname, departmentname, issued, expires);
		return userAccount;
	}
}

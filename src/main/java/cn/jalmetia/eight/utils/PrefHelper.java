/*
 * Static reads and writes of app settings and user profile fields, all kept in one private
 * SharedPreferences file named by Constants.PREF_NAME. Each setter opens its own editor and
 * commits synchronously, so the value is on disk before the call returns. Getters fall back to
 * defaults when a key is missing, for example user id "0", text size 18 and first-init true. The
 * password is not stored as given: setUserPassword stores a salted PBKDF2 digest from
 * hashPassword, and the salt lives in the same file under its own key.
 */
package cn.jalmetia.eight.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import cn.jalmetia.eight.ui.main.Constants;
import cn.jalmetia.eightgrid_11208.R;

public class PrefHelper {
	/**
	 * Every other method goes through this, so changing the name or mode here moves all stored
	 * settings.
	 */
	public static SharedPreferences getPreference(Context context) {
		return context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void setClientKeyword(Context context, String keyWord) {
		SharedPreferences.Editor editor = getPreference(context).edit();
		editor.putString(Constants.CLIENT_KEY_WORD, keyWord);
		editor.commit();
	}
	
	public static void setSiteId(Context context, String siteId) {
		SharedPreferences.Editor editor = getPreference(context).edit();
		editor.putString(Constants.SITE_ID, siteId);
		editor.commit();
	}

	public static void setClientType(Context context, String keyWord) {
		SharedPreferences.Editor editor = getPreference(context).edit();
		editor.putString(Constants.CLIENT_TYPE, keyWord);
		editor.commit();
	}

	public static String getClientKeyword(Context context) {
		return getPreference(context).getString(Constants.CLIENT_KEY_WORD, "");
	}

	public static String getClientType(Context context) {
		return getPreference(context).getString(Constants.CLIENT_TYPE, "");
	}

	public static String getUserName(Context context) {
		// User name and password are trimmed on read; the other string getters return the stored
		// text as is.
		return getPreference(context).getString(Constants.USER_NAME, "").trim();
	}

	public static String getUserPhone(Context context) {
		return getPreference(context).getString(Constants.USER_PHONE, "");
	}

	public static String getUserEmail(Context context) {
		return getPreference(context).getString(Constants.USER_EMAIL, "");
	}
	
	public static String getUserId(Context context){
		return getPreference(context).getString(Constants.USER_ID, "0");
	}
	
	public static String getUserRegTime(Context context){
		return getPreference(context).getString(Constants.USER_REG_TIME, "");
	}
	
	/**
	 * Returns the stored digest, not the password; to check a candidate, pass it through
	 * hashPassword and compare the two results.
	 */
	public static String getUserPassword(Context context){
		return getPreference(context).getString(Constants.USER_PASSWORD, "").trim();
	}
	
	public static void setUserName(Context context, String userName) {
		SharedPreferences.Editor editor = getPreference(context).edit();
		editor.putString(Constants.USER_NAME, userName);
		editor.commit();
	}
	
	public static void setUserRegTime(Context context, String regTime) 
	{
		SharedPreferences.Editor editor = getPreference(context).edit();
		editor.putString(Constants.USER_REG_TIME, regTime);
		editor.commit();
	}
	
	public static void setUserPassword(Context context, String password)
	{
		SharedPreferences.Editor editor = getPreference(context).edit();
		editor.putString(Constants.USER_PASSWORD, hashPassword(context, password));
		editor.commit();
	}

	/**
	 * 密码只存加盐的摘要（PBKDF2），不存明文；空密码（退出登录）仍存空串
	 */
	public static String hashPassword(Context context, String password) {
		// Whitespace-only input counts as blank too, and the blank case returns before any salt is
		// created.
		if (password == null || "".equals(password.trim())) {
			return "";
		}
		// The salt is made once per preferences file from 16 random bytes, which Base64 without
		// line breaks turns into 24 characters. Clearing that key makes every earlier digest
		// unmatchable.
		String salt = getPreference(context).getString("user_password_salt", "");
		if ("".equals(salt)) {
			byte[] bytes = new byte[16];
			new SecureRandom().nextBytes(bytes);
			salt = Base64.encodeToString(bytes, Base64.NO_WRAP);
			getPreference(context).edit().putString("user_password_salt", salt).commit();
		}
		try {
			// The password is trimmed before hashing, so " abc " and "abc" give the same digest.
			// With 10000 iterations and a 256-bit key the result is 32 bytes, or 44 Base64
			// characters.
			PBEKeySpec spec = new PBEKeySpec(password.trim().toCharArray(),
					Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
			return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(spec).getEncoded(), Base64.NO_WRAP);
		} catch (Exception e) {
			// A missing algorithm or a key failure surfaces as an unchecked exception rather than
			// an empty digest.
			throw new IllegalStateException(e);
		}
	}
	
	public static void setUserId(Context context,String userId){
		SharedPreferences.Editor editor = getPreference(context).edit();
		editor.putString(Constants.USER_ID, userId);
		editor.commit();
	}

	public static void setUserEmail(Context context, String userEmail) {
		SharedPreferences.Editor editor = getPreference(context).edit();
		// A null or blank email is stored as the localized user_infor_empty text, so after this
		// setter the getter returns that placeholder instead of an empty string.
		if (userEmail != null && !"".equals(userEmail.trim())) {
			editor.putString(Constants.USER_EMAIL, userEmail);
		} else {
			editor.putString(Constants.USER_EMAIL, context.getString(R.string.user_infor_empty));
		}

		editor.commit();
	}

	public static void setUserPhone(Context context, String userPhone) {
		SharedPreferences.Editor editor = getPreference(context).edit();
		// Same blank handling as setUserEmail.
		if (userPhone != null && !"".equals(userPhone.trim())) {
			editor.putString(Constants.USER_PHONE, userPhone);
		} else {
			editor.putString(Constants.USER_PHONE, context.getString(R.string.user_infor_empty));
		}
		editor.commit();
	}

	public static String getSiteId(Context context){
		// Empty when unset; JalmetiaUtils builds its root path and request URLs from this value.
		return getPreference(context).getString(Constants.SITE_ID, "");
	}
	
	public static void setIsFirstInit(Context context,boolean isFirst){
		SharedPreferences.Editor editor = getPreference(context).edit();
		editor.putBoolean(Constants.IS_USER_FIRST_INIT, isFirst);
		editor.commit();
	}

	public static Boolean getIsFirstInit(Context context) {
		// Defaults to true, so a fresh install reports a first init until setIsFirstInit stores
		// false.
		return getPreference(context).getBoolean(Constants.IS_USER_FIRST_INIT, true);
	}

	public static void setTextSize(Context context, int fontSize) {
		SharedPreferences.Editor editor = getPreference(context).edit();
		editor.putInt(Constants.DETIL_TEXTSIZE, fontSize);
		editor.commit();
	}

	public static int getTextSize(Context context) {
		// 18 is used when no detail text size has been saved.
		return getPreference(context).getInt(Constants.DETIL_TEXTSIZE, 18);
	}

	public static void setFirstInstall(Context context, Boolean isFirstInstall) {
		SharedPreferences.Editor editor = getPreference(context).edit();
		editor.putBoolean(Constants.FIRST_INSTALL, isFirstInstall);
		editor.commit();
	}
	
	public static boolean getFirstInstall(Context context){
		// Defaults to false, unlike getIsFirstInit.
		return getPreference(context).getBoolean(Constants.FIRST_INSTALL, false);
	}
}

/*
 * Reads and writes app settings in two stores. Single string or boolean entries go in the default
 * shared preferences. The logged-in user's profile goes in the private PRODUCTION_CART file,
 * written as one batch by loginUser and cleared by removeUser. Every write uses commit, which
 * writes to disk before returning, so these calls block the calling thread.
 */
package com.fenvidor.productioncart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvidor.productioncart.model.LoginResponse;

public class PreferencesUtil {

    public static void saveToPrefs(Context context, String key, String value){

        // A null context skips the write silently.
        if (context != null) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor editor = prefs.edit();

            editor.putString(key, value);

            editor.commit();

        }
    }
    public static String getFromPrefs(Context context, String key,String def) {
        SharedPreferences sharedPrefs;
        // Any exception while reading is printed and def returned. For example, a key holding a
        // boolean makes getString throw ClassCastException, so the caller gets def.
        try {
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            def = sharedPrefs.getString(key, def);
        }
        catch (Exception e) {
            e.printStackTrace();

        }
        return def;
    }
    public static Boolean getBoolFromPrefs(Context context, String key, Boolean def) {
        // Fetched outside the try, so a failure here reaches the caller; only the read is guarded.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {

            // A null def is unboxed for getBoolean and throws inside the try, so the method then
            // returns null.
            def = sharedPrefs.getBoolean(key, def);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public static boolean removePrefs (Context context, String key) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            SharedPreferences.Editor prefs = sharedPrefs.edit();
            prefs.remove(key);
            prefs.commit();
            // True once commit was called; commit's own result is not passed on, so false means
            // only that an exception was thrown. Removing an absent key still returns true.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * All puts are queued in the editor and written only by the final commit. If getUserDetails
     * returns null, the NullPointerException comes before any key changes.
     */
    public static void loginUser(Activity activity, LoginResponse loginResponse){

        SharedPreferences preferences = activity.getSharedPreferences(Constant.PRODUCTION_CART,Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(Constant.LOGIN_ID,loginResponse.getUserDetails().getId());
        editor.putString(Constant.LOGIN_NAME,loginResponse.getUserDetails().getName());
        editor.putString(Constant.LOGIN_ADD1,loginResponse.getUserDetails().getAdd1());
        editor.putString(Constant.LOGIN_ADD2,loginResponse.getUserDetails().getAdd2());
        editor.putString(Constant.LOGIN_AREA,loginResponse.getUserDetails().getArea());
        editor.putString(Constant.LOGIN_CITY,loginResponse.getUserDetails().getCity());
        editor.putString(Constant.LOGIN_STATE,loginResponse.getUserDetails().getState());
        editor.putString(Constant.LOGIN_PIN,loginResponse.getUserDetails().getPincode());
        editor.putString(Constant.LOGIN_MOBILE,loginResponse.getUserDetails().getMobile());
        editor.putString(Constant.LOGIN_GST,loginResponse.getUserDetails().getGst());
        editor.putString(Constant.LOGIN_BANK_NAME,loginResponse.getUserDetails().getBank_name());
        editor.putString(Constant.LOGIN_BANK_BRANCH,loginResponse.getUserDetails().getBank_branch());
        editor.putString(Constant.LOGIN_BANK_ACC,loginResponse.getUserDetails().getBank_acc_no());
        editor.putString(Constant.LOGIN_USER_IFSC,loginResponse.getUserDetails().getIfsc_code());
        editor.putString(Constant.LOGIN_CUST_CCODE,loginResponse.getUserDetails().getCust_code());
        editor.putString(Constant.LOGIN_CON_PERSON,loginResponse.getUserDetails().getContact_person());
        editor.putString(Constant.LOGIN_BRANCH,loginResponse.getUserDetails().getBranch());

        editor.commit();

    }
    /**
     * Removes the same keys loginUser writes; a key added there must be added here too, or it
     * stays after removeUser.
     */
    public static void removeUser(Activity activity){
        SharedPreferences.Editor editor = activity.getSharedPreferences(Constant.PRODUCTION_CART,Context.MODE_PRIVATE).edit();
        editor.remove(Constant.LOGIN_ID);
        editor.remove(Constant.LOGIN_NAME);
        editor.remove(Constant.LOGIN_ADD1);
        editor.remove(Constant.LOGIN_ADD2);
        editor.remove(Constant.LOGIN_AREA);
        editor.remove(Constant.LOGIN_CITY);
        editor.remove(Constant.LOGIN_STATE);
        editor.remove(Constant.LOGIN_PIN);
        editor.remove(Constant.LOGIN_MOBILE);
        editor.remove(Constant.LOGIN_GST);
        editor.remove(Constant.LOGIN_BANK_NAME);
        editor.remove(Constant.LOGIN_BANK_BRANCH);
        editor.remove(Constant.LOGIN_BANK_ACC);
        editor.remove(Constant.LOGIN_USER_IFSC);
        editor.remove(Constant.LOGIN_CUST_CCODE);
        editor.remove(Constant.LOGIN_CON_PERSON);
        editor.remove(Constant.LOGIN_BRANCH);
        editor.commit();
    }
}

/*
 * Reads and writes app state in the private "NEOPREF" shared preferences file: registration id,
 * activation code, app version, message flags, a help flag and an unread message count that is
 * mirrored onto the launcher icon badge through ShortcutBadger. Each getter checks for its key and
 * returns a fixed default when it is absent, and each setter stores one value with apply.
 * isShowHelpEnabled alone reads the default preferences file instead, with a key taken from a
 * string resource.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import me.leolin.shortcutbadger.ShortcutBadger;

import ir.elmevel.neoexam.R;

public class AppPreferences {
    /**
     * Every method except isShowHelpEnabled opens this one file, so the keys below only need to be
     * unique within it.
     */
    private static String PREF_NAME = "NEOPREF";
    private static String KEY_REG_ID = "regId";
    private static String KEY_HAS_NEW_MESSAGE = "HAS_NEWMESSAGE";
    private static String KEY_FLAG_CHANGE_TOKEN = "flagChangeToken";
    private static String KEY_APP_VERSION = "AppVersion";
    private static String KEY_ACTIVATION_CODE = "activationCode";
    private static String KEY_FLAG_SHOW_HELP = "flag_showhelp";
    private static String KEY_FLAG_PENDING_ACTIVATE = "flag_PendingActivateApp";
    private static String KEY_FLAG_USER_UPDATE = "flag_UserUpdate_Registeration";



    /**
     * Checking contains first gives the same result as the default of getString for a missing key;
     * either way an unset code comes back as an empty string.
     */
    public static String getActivationCode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (pref.contains(KEY_ACTIVATION_CODE)) {
            return pref.getString(KEY_ACTIVATION_CODE, "");
        } else {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (pref.contains(KEY_APP_VERSION)) {
            return pref.getString(KEY_APP_VERSION, "");
        } else {
            return "";
        }
    }

    /**
     * Returns a boxed Boolean that is never null on these paths; an unset flag reads as false.
     */
    public static Boolean getChangeToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (pref.contains(KEY_FLAG_CHANGE_TOKEN)) {
            return pref.getBoolean(KEY_FLAG_CHANGE_TOKEN, false);
        } else {
            return false;
        }
    }

    public static Boolean getHasNewMessage(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (pref.contains(KEY_HAS_NEW_MESSAGE)) {
            return pref.getBoolean(KEY_HAS_NEW_MESSAGE, false);
        } else {
            return false;
        }
    }

    /**
     * The key is written as a literal here and in setLseh, so both must change together; an unset
     * value reads as 0.
     */
    public static int getLseh(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (pref.contains("LSEH")) {
            return pref.getInt("LSEH", 0);
        } else {
            return 0;
        }
    }

    public static String getRsa(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (pref.contains("RSA")) {
            return pref.getString("RSA", "");
        } else {
            return "";
        }
    }

    public static String getRegId(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String regId;
        if (pref.contains(KEY_REG_ID)) {
            regId = pref.getString(KEY_REG_ID, "");


        } else
            regId = "";
        return regId;
    }

    /**
     * Private helper for incrementUnreadBadge; gives 0 when no count has been stored yet.
     */
    private static int getUnreadMessageBadge(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (pref.contains("UNREADMESSAGEBADGE")) {
            return pref.getInt("UNREADMESSAGEBADGE", 0);
        } else {
            return 0;
        }
    }

    /**
     * Reads the stored count, adds one, stores it and pushes the same number to the launcher
     * badge. Example: a stored 4 becomes 5 both in preferences and on the badge; with nothing
     * stored the result is 1.
     */
    public static void incrementUnreadBadge(Context context) {

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            int count = getUnreadMessageBadge(context);
            count++;
            editor.putInt(
                    "UNREADMESSAGEBADGE",
                    (count));
            // apply updates the in-memory values at once and writes to disk in the background, so
            // the next read sees the new count even before the file is written.
            editor.apply();
            //update badge count
            ShortcutBadger.applyCount(context, count);
        } catch (Exception ex) {
            // Any exception from the preferences or the badge update is printed and dropped, so
            // callers never see it; a failure in the badge call still leaves the new count stored.
            ex.printStackTrace();
        }
    }

    /**
     * Reads the help flag from NEOPREF, false when unset; this is a different store and default
     * from isShowHelpEnabled.
     */
    public static Boolean getShowHelpFlag(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (pref.contains(KEY_FLAG_SHOW_HELP)) {
            return pref.getBoolean(KEY_FLAG_SHOW_HELP, false);
        } else {
            return false;
        }
    }


    /**
     * Reads the default preferences file and treats an unset switch as on, unlike getShowHelpFlag.
     */
    public static Boolean isShowHelpEnabled(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(context.getString(R.string.Switch_ShowHelpExam), true);
    }

    /**
     * These setters use apply rather than commit, so they return before the write reaches disk and
     * report no failure.
     */
    public static void setActivationCode(Context context, String activationCode) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_ACTIVATION_CODE, activationCode);
        editor.apply();

    }

    public static void setAppVersion(Context context, String appVersion) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_APP_VERSION, appVersion);
        editor.apply();
    }

    /**
     * The Boolean is unboxed for putBoolean, so a null flag throws NullPointerException.
     */
    public static void setChangeToken(Context context, Boolean flag) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_FLAG_CHANGE_TOKEN, flag);
        editor.apply();
    }

    public static void setPendingActivate(Context context, boolean state) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_FLAG_PENDING_ACTIVATE, state);
        editor.apply();
    }

    public static void setShowHelpFlag(Context context, boolean state) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_FLAG_SHOW_HELP, state);
        editor.apply();
    }

    public static void setUserUpdate(Context context, boolean state) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_FLAG_USER_UPDATE, state);
        editor.apply();
    }

    public static void setHasNewMessage(Context context, boolean state) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_HAS_NEW_MESSAGE, state);
        editor.apply();
    }

    public static void setLseh(Context context, int value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("LSEH", value);
        editor.apply();
    }

    public static void setRsa(Context context, String value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("RSA", value);
        editor.apply();
    }

    public static void setRegId(Context context, String regId) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_REG_ID, regId);
        editor.apply();
    }

    /**
     * Stores the given count as is, with no range check, and sends the same number to the badge;
     * exceptions are printed and dropped as in incrementUnreadBadge.
     */
    public static void setUnreadMessageBadge(Context context, int UnreadMessageBadge) {

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(
                    "UNREADMESSAGEBADGE",
                    (UnreadMessageBadge));
            editor.apply();
            //update badge count
            ShortcutBadger.applyCount(context, UnreadMessageBadge);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

/*
 * Stores app settings in one private SharedPreferences file, keeping favourite lists as
 * comma-joined strings under keys the caller chooses and the logged-in user id under the fixed key
 * "login". Each favourite method reads the current string, rebuilds it, passes it through
 * tidyString and writes the whole string back. A list is therefore only as consistent as its last
 * full rewrite. Reads return null for a missing string, 0 for a missing int and "..." for a
 * missing login.
 */
package app.tv.com.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;

public class SharedPreference {
    public static final String PREFERENCE_NAME = "PREFERENCE_DATA";
    private final SharedPreferences prefs;

    public SharedPreference(Context context) {
        prefs = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Appends _id to the end of the stored list, and an id already present is added again. After
     * clearList has stored "", adding "7" builds ",7", which tidyString trims to "7".
     */
    public boolean addFavouriteItem(String _id, String key) {

        String tempString = getStringFromPreferences(null, key);
        String value = null;
        if (tempString != null) {
            value = tempString + "," + _id;
        } else {
            value = _id;
        }
        return putStringInPreferences(SharedPreference.tidyString(value), key);
    }

    /**
     * Drops one leading and one trailing comma and merges doubled commas in a single pass, so
     * ",a,,b," becomes "a,b".
     */
    public static String tidyString(String value) {
        value = value.replace(",,", ",");
        if (value.startsWith(","))
            value = value.substring(1);
        if (value.endsWith(","))
            value = value.substring(0, value.length() - 1);
        return value;
    }

    public boolean removeFavouriteItem(String _id, String key) {

        String tempString = getStringFromPreferences(null, key);
        if (tempString != null) {
            // Strips every whole entry equal to _id, so removing "1" leaves "11" and "21". For
            // example, removing "c" from "a,b,c" gives ",a,b," and tidying that gives "a,b". When
            // the key is absent, null is written back.
            String temp = "," + tempString + ",";
            // This is a loop because one replace pass skips overlapping matches. Removing "1" from
            // ",1,1," leaves ",1," after the first pass and "," after the second.
            while (temp.contains("," + _id + ",")) {
                temp = temp.replace("," + _id + ",", ",");
            }
            tempString = tidyString(temp);
        }

        return putStringInPreferences(tempString, key);
    }

    public String[] getFavouriteList(String key) {
        return convertStringToArray(getStringFromPreferences(null, key));
    }

    public String getString(String key) {
        return getStringFromPreferences(null, key);
    }

    public int getInt(String key) {
        return getIntFromPreferences(0, key);
    }

    /**
     * Writes synchronously with commit and returns true in every case.
     */
    public boolean putStringInPreferences(String value, String key) {
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
        return true;
    }

    public boolean putIntInPreferences(int value, String key) {
        Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
        return true;
    }

    private String getStringFromPreferences(String defaultValue, String key) {
        return prefs.getString(key, defaultValue);
    }

    private int getIntFromPreferences(int defaultValue, String key) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * A missing key gives null, while the "" that clearList stores gives a one-element array
     * holding an empty string.
     */
    private static String[] convertStringToArray(String str) {
        String[] arr = null;
        if (str != null)
            arr = str.split(",");
        return arr;
    }

    public void clearList(String key) {
        Editor editor = prefs.edit();
        editor.putString(key, "");
        editor.commit();
    }

    public void removeItem(String key) {
        Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public void removeLogin() {
        Editor editor = prefs.edit();
        editor.remove("login");
        editor.commit();
    }

    /**
     * Writes the login asynchronously with apply, while addLogin stores the same key synchronously
     * with commit.
     */
    public void putLogin(String value) {
        Editor editor = prefs.edit();
        editor.putString("login", value);
        editor.apply();
    }

    public String getLogin() {
        return prefs.getString("login", "...");
    }

    public void addLogin(String value) {
        Editor editor = prefs.edit();
        editor.putString("login", value);
        editor.commit();
    }
    /**
     * Removes every key in the file, including the login.
     */
    public void clearAllLists() {
        Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    public SharedPreferences getPreferences(int visibility) {
        return prefs;
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }
}

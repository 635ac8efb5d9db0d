package app;

import android.content.SharedPreferences;

/**
 * Static access to one shared preference store. The constructor sets the store, every static
 * method throws until an instance exists, and a later instance replaces the store for all callers.
 */
public class AppPreferences {

    /**
     * Key marking that the first app start has been completed.
     */
    public static String IS_FIRST_APP_START_COMPLETED = "is_first_app_start_completed";

    /**
     * SharedPreferences used internally to store app preferences.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Constructor used to instantiate the sharedPreferences variable.
     *
     * @param sharedPrefs SharedPreferences to be used for all of the
     *                    user settings.
     */
    public AppPreferences(SharedPreferences sharedPrefs) {
        sharedPreferences = sharedPrefs;
    }

    /**
     * Sets a boolean preference at the given key.
     *
     * @param key The String key of the value.
     * @param value The value to set.
     */
    public static void setBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // putBoolean takes a primitive, so a null value fails when unboxed.
        editor.putBoolean(key, value);
        // apply() updates memory at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Retrieves a boolean from the sharedPreferences at the given key
     *
     * @param key The String key of the value.
     *
     * @return The boolean value at the given key in sharedPreferences.
     */
    public static Boolean getBoolean(String key) {
        // A missing key reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Sets a String preference at the given key.
     *
     * @param key The String key of the value.
     * @param value The value to set.
     */
    public static void setString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Retrieves a String from the sharedPreferences at the given key
     *
     * @param key The String key of the value.
     *
     * @return The String value at the given key in
     * sharedPreferences.
     */
    public static String getString(String key) {
        return sharedPreferences.getString(key, null);
    }
}

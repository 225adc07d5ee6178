package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings in the default SharedPreferences. getInstance also fills the static
 * {@link #preferences} field, which callers read directly.
 */
public class AppPrefs {
    public static final String SONG_SORT_ORDER = "song_sort_order";
    public static final String TOGGLE_ANIMATIONS = "toggle_animations";

    public static SharedPreferences preferences;
    private static AppPrefs instance;
    private final Context context;

    public AppPrefs(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The one instance for the application (made again if the application changed). */
    public static AppPrefs getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppPrefs(app);
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The song list order: a MediaStore ORDER BY term ("date_added DESC" by default). */
    public String getSortOrder() {
        return preferences.getString(SONG_SORT_ORDER, "date_added DESC");
    }

    /** Whether list rows and screen changes animate. */
    public boolean isAnimationEnabled() {
        return preferences.getBoolean(TOGGLE_ANIMATIONS, true);
    }
}

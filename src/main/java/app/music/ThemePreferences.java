/*
 * Wraps the app's private "LuxApp" preferences file and holds one editor for writers. It reads
 * back the saved theme name, which is an empty string when none has been stored.
 */
package app.music;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemePreferences {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public Context context;

    public int themeIndex;

    public ThemePreferences(Context context) {
        this.themeIndex = 0;
        this.context = context;
        // The editor is shared, so callers must commit their own changes.
        this.prefs = context.getSharedPreferences("LuxApp", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }
    public String getTheme() {
        return this.prefs.getString("theme", "");
    }
}

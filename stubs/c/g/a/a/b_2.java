// Stand-in for the app-updater library's AppUpdaterUtils (compiled name c.g.a.a.b_2), which is not
// served here; the compiled names are kept so StartActivity's lines stay as they are.
// Fields as StartActivity reads them: a the context, b the UpdateListener (b_3), d where to look,
// e the lookup task (g_2). Its store lookup finds no newer version: the listener hears
// onSuccess(update, false).
package c.g.a.a;

import android.content.Context;

public class b_2 {
    public final Context a;
    public b_3 b;
    public UpdateFrom d = UpdateFrom.GOOGLE_PLAY;
    public g_2 e;

    public b_2(Context context) {
        this.a = context;
    }

    /** Looks up the latest version; the listener b hears the answer. */
    public void start() {
        e = new g_2(a, Boolean.TRUE, d, null, new a_2(this));
        e.execute();
    }

    /** AppUpdaterUtils.UpdateListener. The app's listener overrides neither, so both do nothing here. */
    public interface b_3 {
        default void onSuccess(Update update, Boolean isUpdateAvailable) {
        }

        default void onFailed(AppUpdaterError error) {
        }
    }
}

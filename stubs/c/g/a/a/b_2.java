// Stand-in for the app-updater library's AppUpdaterUtils (compiled name c.g.a.a.b_2), which is not
// served here; the compiled names are kept so StartActivity's lines stay as they are.
// Fields as StartActivity reads them: a the context, b the UpdateListener (b_3), d where to look,
// e the lookup task (g_2), which StartActivity makes and runs. Its store lookup finds no newer
// version: the listener hears onSuccess(update, false).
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

    /** AppUpdaterUtils.UpdateListener: what the lookup found. */
    public interface b_3 {
        void onSuccess(Update update, Boolean isUpdateAvailable);
    }
}

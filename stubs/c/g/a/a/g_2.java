// Stand-in for the app-updater library's lookup task, LatestAppVersion (compiled name c.g.a.a.g_2):
// an AsyncTask that would read the latest version from the store. There is no store here: the
// lookup answers with the installed version, so no newer version is found.
package c.g.a.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

public class g_2 extends AsyncTask<Void, Void, Update> {
    private final Context context;
    private final a_2 listener;

    public g_2(Context context, Boolean fromUtils, UpdateFrom updateFrom, String gitHubOrUrl, a_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    private static String installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    protected Update doInBackground(Void... voids) {
        return new Update(installedVersion(context));
    }

    @Override
    protected void onPostExecute(Update update) {
        if (listener != null) {
            listener.onSuccess(update);
        }
    }
}

// Stand-in for the app-updater library's lookup task, LatestAppVersion (compiled name c.g.a.a.g_2):
// an AsyncTask that would read the latest version from the store. There is no store here: the
// lookup finds nothing newer than the installed version.
package c.g.a.a;

import android.content.Context;
import android.os.AsyncTask;

public class g_2 extends AsyncTask<Void, Void, Update> {
    private final a_2 listener;

    public g_2(Context context, Boolean fromUtils, UpdateFrom updateFrom, String gitHubOrUrl, a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected Update doInBackground(Void... voids) {
        return new Update();
    }

    @Override
    protected void onPostExecute(Update update) {
        listener.onSuccess(update);
    }
}

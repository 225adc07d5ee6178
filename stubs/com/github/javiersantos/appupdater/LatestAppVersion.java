// Stand-in for the app-updater library's lookup task, LatestAppVersion:
// an AsyncTask that would read the latest version from the store. There is no store here: the
// lookup finds nothing newer than the installed version.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.os.AsyncTask;

import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

public class LatestAppVersion extends AsyncTask<Void, Void, Update> {
    private final LibraryListener listener;

    public LatestAppVersion(Context context, Boolean fromUtils, UpdateFrom updateFrom, String gitHubOrUrl, LibraryListener listener) {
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

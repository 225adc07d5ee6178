// Stand-in for the app-updater library's AppUpdaterUtils, which is not served here. StartActivity
// makes it, sets its UpdateListener, and makes and runs its lookup task (LatestAppVersion). Its
// store lookup finds no newer version: the listener hears onSuccess(update, false).
package com.github.javiersantos.appupdater;

import android.content.Context;

import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

public class AppUpdaterUtils {
    public final Context context;
    public UpdateListener updateListener;
    public UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    public LatestAppVersion latestAppVersion;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    /** What the lookup found. */
    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);
    }
}

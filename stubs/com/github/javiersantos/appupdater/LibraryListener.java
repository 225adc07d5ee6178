// Stand-in for the app-updater library's listener that AppUpdaterUtils gives its lookup task: tells
// the AppUpdaterUtils' UpdateListener what the lookup found. The stand-in's store has nothing newer
// than the installed version, so there is never an update.
package com.github.javiersantos.appupdater;

import com.github.javiersantos.appupdater.objects.Update;

public class LibraryListener {
    public final AppUpdaterUtils checker;

    public LibraryListener(AppUpdaterUtils checker) {
        this.checker = checker;
    }

    public void onSuccess(Update update) {
        checker.updateListener.onSuccess(update, Boolean.FALSE);
    }
}

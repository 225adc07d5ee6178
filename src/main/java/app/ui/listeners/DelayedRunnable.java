/*
 * Runs the StartActivity's pendingNavigation as it stands at run time, not when this was posted.
 */
package app.ui.listeners;

import com.app.musicplayer.Activity.StartActivity;

public class DelayedRunnable implements Runnable {
    public final StartActivity activity;

    public DelayedRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pendingNavigation.run();
    }
}

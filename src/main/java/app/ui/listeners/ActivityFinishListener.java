package app.ui.listeners;

import com.app.musicplayer.Activity.StartActivity;

/**
 * Dialog callback that finishes StartActivity, whichever button `which` names.
 */
public class ActivityFinishListener implements c.b.b.g_2.i_2 {
    public final StartActivity activity;

    public ActivityFinishListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.b.b.g_2 dialog, c.b.b.b_2 which) {
        activity.finish();
    }
}

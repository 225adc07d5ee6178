package app.ui.listeners;

import com.app.musicplayer.Activity.StartActivity;

/**
 * Dialog callback that finishes StartActivity, whichever button `which` names.
 */
public class ActivityFinishListener implements c.b.b.MaterialDialog.SingleButtonCallback {
    public final StartActivity activity;

    public ActivityFinishListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.b.b.MaterialDialog dialog, c.b.b.DialogAction which) {
        activity.finish();
    }
}

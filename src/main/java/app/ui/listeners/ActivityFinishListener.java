/*
 * Finishes the given StartActivity when a MaterialDialog button bound to this callback is pressed,
 * whichever action it is.
 */
package app.ui.listeners;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.musicplayer.Activity.StartActivity;

public class ActivityFinishListener implements MaterialDialog.SingleButtonCallback {
    public final StartActivity activity;

    public ActivityFinishListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        activity.finish();
    }
}

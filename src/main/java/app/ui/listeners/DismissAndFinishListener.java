/*
 * On click, dismisses the activity's exitDialog and then finishes the StartActivity, in that
 * order.
 */
package app.ui.listeners;

import android.view.View;

import com.app.musicplayer.Activity.StartActivity;

public class DismissAndFinishListener implements View.OnClickListener {
    public final StartActivity activity;

    public DismissAndFinishListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
        activity.finish();

    }
}

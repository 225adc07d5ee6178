/*
 * On click, dismisses the StartActivity's exitDialog and leaves the activity running.
 */
package app.ui.listeners;

import android.view.View;

import com.app.musicplayer.Activity.StartActivity;

public class DismissDialogListener implements View.OnClickListener {
    public final StartActivity activity;

    public DismissDialogListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}

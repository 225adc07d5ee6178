package app.ui.listeners;

import c.b.b.DialogAction;
import c.b.b.MaterialDialog;

import com.app.musicplayer.Activity.StartActivity;

public class StartDismissListener implements MaterialDialog.SingleButtonCallback {

    public final StartActivity activity;

    public StartDismissListener(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the calling dialog whatever button was pressed. The activity is not touched.
     */
    @Override
    public void a(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

}

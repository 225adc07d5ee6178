/*
 * Dialog button callback for the start screen that dismisses the dialog the button belongs to,
 * whichever button was pressed.
 */
package app.ui.listeners;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.app.musicplayer.Activity.StartActivity;

public class StartDismissListener implements MaterialDialog.SingleButtonCallback {

    public final StartActivity activity;

    public StartDismissListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

}

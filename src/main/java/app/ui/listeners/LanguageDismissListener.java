package app.ui.listeners;

import c.b.b.DialogAction;
import c.b.b.MaterialDialog;

import com.app.musicplayer.Activity.LanguageSelect_Activity;

/**
 * This class is used to cancel the dialog box
 */

public class LanguageDismissListener implements MaterialDialog.SingleButtonCallback {

    public final LanguageSelect_Activity activity;

    public LanguageDismissListener(LanguageSelect_Activity activity) {
        this.activity = activity;
    }

    // Closes the dialog
    @Override
    public void a(MaterialDialog dialog, DialogAction which) {
        // The pressed button is ignored, so any action closes the dialog passed in.
        dialog.dismiss();
    }

}

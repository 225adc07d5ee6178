package app.ui.listeners;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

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
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The pressed button is ignored, so any action closes the dialog passed in.
        dialog.dismiss();
    }

}

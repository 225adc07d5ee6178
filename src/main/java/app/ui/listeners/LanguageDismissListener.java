package app.ui.listeners;

import c.b.b.b_2;
import c.b.b.g_2;

import com.app.musicplayer.Activity.LanguageSelect_Activity;

/**
 * This class is used to cancel the dialog box
 */

public class LanguageDismissListener implements g_2.i_2 {

    public final LanguageSelect_Activity activity;

    public LanguageDismissListener(LanguageSelect_Activity activity) {
        this.activity = activity;
    }

    // Closes the dialog
    @Override
    public void a(g_2 dialog, b_2 which) {
        // The pressed button is ignored, so any action closes the dialog passed in.
        dialog.dismiss();
    }

}

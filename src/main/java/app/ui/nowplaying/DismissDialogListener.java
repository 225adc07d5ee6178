/*
 * Negative-button callback for the delete confirmation; it only dismisses the dialog, so choosing
 * Cancel deletes nothing.
 */
package app.ui.nowplaying;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DismissDialogListener implements MaterialDialog.SingleButtonCallback {
    public DismissDialogListener(NowPlayingFragment fragment){}
    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}

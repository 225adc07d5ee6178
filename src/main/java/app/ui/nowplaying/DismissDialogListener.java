package app.ui.nowplaying;

import c.b.b.DialogAction;
import c.b.b.MaterialDialog;

public class DismissDialogListener implements MaterialDialog.SingleButtonCallback {
    public DismissDialogListener(NowPlayingFragment fragment){}
    @Override
    public void a(MaterialDialog dialog, DialogAction which) {
        // Only closes the dialog. Nothing is deleted on this path.
        dialog.dismiss();
    }
}

package app.home;

import c.b.b.DialogAction;
import c.b.b.MaterialDialog;

/**
 * Cancel button of the album delete dialog: only closes it.
 */
public class AlbumDeleteCancelListener implements MaterialDialog.SingleButtonCallback {
    public AlbumDeleteCancelListener(AlbumDeleteHandler handler) {
    }

    @Override
    public void a(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}

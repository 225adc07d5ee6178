package app.home;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Cancel button of the album delete dialog: only closes it.
 */
public class AlbumDeleteCancelListener implements MaterialDialog.SingleButtonCallback {
    public AlbumDeleteCancelListener(AlbumsFragment fragment) {
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}

package app.home;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.playlist.ui.SongAdapter2;

public class DeleteCancelListener implements MaterialDialog.SingleButtonCallback {
    public DeleteCancelListener(SongAdapter2.SongAdapterListener listener) {
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}

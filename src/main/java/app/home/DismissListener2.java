package app.home;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.playlist.ui.SelectableSongAdapter;

public class DismissListener2 implements MaterialDialog.SingleButtonCallback {
    public DismissListener2(SelectableSongAdapter.SongAdapterListener fragment) {
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}

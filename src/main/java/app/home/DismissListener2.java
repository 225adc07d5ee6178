package app.home;

import c.b.b.DialogAction;
import c.b.b.MaterialDialog;

import app.playlist.ui.SongAdapter2;

public class DismissListener2 implements MaterialDialog.SingleButtonCallback {
    public DismissListener2(SongAdapter2.SongAdapterListener fragment) {
    }

    @Override
    public void a(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}

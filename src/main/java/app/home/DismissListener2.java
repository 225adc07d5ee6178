package app.home;

import c.b.b.DialogAction;
import c.b.b.MaterialDialog;

public class DismissListener2 implements MaterialDialog.SingleButtonCallback {
    public DismissListener2(SongFragment fragment) {
    }

    @Override
    public void a(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}

package app.ui.nowplaying;

public class DismissDialogListener implements c.b.b.g_2.i_2 {
    public DismissDialogListener(NowPlayingFragment fragment){}
    @Override
    public void a(c.b.b.g_2 dialog, c.b.b.b_2 which) {
        // Only closes the dialog. Nothing is deleted on this path.
        dialog.dismiss();
    }
}

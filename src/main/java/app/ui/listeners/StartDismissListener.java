package app.ui.listeners;

import c.b.b.b_2;
import c.b.b.g_2;

import com.app.musicplayer.Activity.StartActivity;

public class StartDismissListener implements g_2.i_2 {

    public final StartActivity activity;

    public StartDismissListener(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the calling dialog whatever button was pressed. The activity is not touched.
     */
    @Override
    public void a(g_2 dialog, b_2 which) {
        dialog.dismiss();
    }

}

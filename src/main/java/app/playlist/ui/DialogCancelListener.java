/*
 * Closes one dialog through cancel when clicked; PlaylistOkListener uses it for the OK button of
 * its already-exists notice.
 */
package app.playlist.ui;

import android.app.Dialog;
import android.view.View;

public class DialogCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCancelListener(PlaylistOkListener okListener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v1) {
        dialog.cancel();
    }
}

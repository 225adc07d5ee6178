/*
 * Cancels the dialog it was built with on click; CreatePlaylistConfirmListener sets it on the OK
 * button of its already-exists dialog.
 */
package app.playlist.ui;

import android.app.Dialog;
import android.view.View;

public class CancelDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelDialogClickListener(final CreatePlaylistConfirmListener createPlaylistConfirmListener, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.cancel();
    }
}

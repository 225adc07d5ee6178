/*
 * Cancels the dialog it was built with when the clicked view is tapped;
 * AlbumCreatePlaylistConfirmListener uses it for the OK button of its already-exists dialog.
 */
package app.playlist.ui;

import android.app.Dialog;
import android.view.View;

public class AlbumCancelDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public AlbumCancelDialogClickListener(final AlbumCreatePlaylistConfirmListener createPlaylistConfirmListener, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.cancel();
    }
}

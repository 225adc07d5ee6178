/*
 * Dismisses a song delete dialog when its cancel button is pressed, deleting nothing and taking no
 * other action.
 */
package app.home;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.playlist.ui.SelectableSongAdapter;

public class DeleteCancelListener implements MaterialDialog.SingleButtonCallback {
    public DeleteCancelListener(SelectableSongAdapter.SongAdapterListener listener) {
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}

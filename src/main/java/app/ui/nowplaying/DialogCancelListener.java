/*
 * Click listener that only cancels its dialog; CreatePlaylistConfirmListener uses it for the OK
 * button of its follow-up dialog.
 */
package app.ui.nowplaying;

import android.app.Dialog;
import android.view.View;

public class DialogCancelListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogCancelListener(CreatePlaylistConfirmListener parent, Dialog dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}

/*
 * Dialog button handler that closes the callback fragment's delete dialog whatever button was
 * pressed; the buttonWhich given at construction is kept but never read here.
 */
package app.home;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {

    public final SongActionCallback callback;
    public final int buttonWhich;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.fragment.deleteDialog.dismiss();
    }

    public DismissListener(SongActionCallback callback, int buttonWhich) {
        this.callback = callback;
        this.buttonWhich = buttonWhich;
    }
}

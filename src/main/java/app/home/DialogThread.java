package app.home;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Runs the delete dialog on its own thread, which needs its own looper.
 */
public class DialogThread extends Thread {

    public final AlertDialog.Builder builder;
    public final SongActionCallback owner;

    @Override
    public void run() {
        // Shows the delete dialog on this thread's own looper, without the negative button
        Looper.prepare();
        // Stored on the fragment so the button listeners can dismiss the same dialog.
        owner.fragment.deleteDialog = builder.create();
        // Dismissing the dialog, by any button, quits this looper so the thread ends.
        owner.fragment.deleteDialog.setOnDismissListener(dialog -> Looper.myLooper().quit());
        owner.fragment.deleteDialog.show();
        View negativeButton = owner.fragment.deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setVisibility(View.GONE);
        // Blocks this thread to dispatch the dialog's events. run does not return until the looper
        // quits.
        Looper.loop();
    }

    public DialogThread(SongActionCallback callback, AlertDialog.Builder builder) {
        super();
        this.owner = callback;
        this.builder = builder;
    }
}

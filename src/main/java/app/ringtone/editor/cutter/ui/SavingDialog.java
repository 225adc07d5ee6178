package app.ringtone.editor.cutter.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "saving" progress dialog shown while RingtoneSaveThread writes the cut; that thread
 * dismisses it.
 */
public class SavingDialog extends ProgressDialog {
    public SavingDialog(Context context, CharSequence message) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
        setCancelable(false);
    }
}

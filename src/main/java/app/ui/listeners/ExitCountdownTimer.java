/*
 * Counts down for the given time and does nothing on each tick. When it ends, it sets the dialog's
 * txtCount text to "EXIT" and enables the given layout.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.musicplayer.Activity.StartActivity;
import com.mp3musicplayer.music.player.R;

public class ExitCountdownTimer extends CountDownTimer {
    public final LinearLayout layout;
    public final Dialog dialog;
    public final StartActivity activity;

    public ExitCountdownTimer(StartActivity activity, long millisInFuture, long countDownInterval,
                              Dialog dialog, LinearLayout layout) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // txtCount is looked up in the dialog only at finish time, so the dialog's content view
        // must be set by then.
        TextView text = dialog.findViewById(R.id.txtCount);
        text.setText("EXIT");
        layout.setEnabled(true);
    }
}

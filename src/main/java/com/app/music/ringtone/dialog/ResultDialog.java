/*
 * Asks, after a ringtone is saved, whether to make it the default, pick a contact, or do nothing.
 * Each button writes its choice into the caller's Message, sends it, and closes the dialog.
 */
package com.app.music.ringtone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.view.View;

import com.mp3musicplayer.music.player.R;

/**
 * Shown after a ringtone is saved: make it the default ringtone, assign it to a contact, or
 * close. The choice goes back as response.arg1.
 */
public class ResultDialog extends Dialog {
    public static final int DO_NOTHING = 0;
    public static final int MAKE_DEFAULT = 1;
    public static final int CHOOSE_CONTACT = 2;
    public final Message response;

    public ResultDialog(Activity activity, Message response) {
        super(activity, R.style.TitledDialog);
        this.response = response;
        setContentView(R.layout.result_dialog);
        setTitle(R.string.result_dialog_title);
        // Back and outside taps cannot close it, so the dialog ends only through a button.
        setCancelable(false);
        answer(R.id.button_make_default, MAKE_DEFAULT);
        answer(R.id.button_choose_contact, CHOOSE_CONTACT);
        answer(R.id.button_do_nothing, DO_NOTHING);
    }

    /**
     * Wires one button to one of the three choice constants.
     */
    public void answer(int buttonId, final int choice) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // arg1 carries the choice to the Handler that owns the Message, for example 2 for
                // CHOOSE_CONTACT.
                response.arg1 = choice;
                response.sendToTarget();
                dismiss();
            }
        });
    }
}

/*
 * Focuses a dialog's input field, then asks the input method service to show the soft keyboard for
 * that field.
 */
package app.dialogs.core.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ShowKeyboardRunnable implements Runnable {

    public final MaterialDialog dialog;
    public final MaterialDialog.Builder builder;

    public ShowKeyboardRunnable(MaterialDialog dialog, MaterialDialog.Builder builder) {
        this.dialog = dialog;
        this.builder = builder;
    }

    @Override
    public void run() {
        // Focus comes first because showSoftInput acts on the view that currently has input focus.
        dialog.input.requestFocus();
        InputMethodManager imm = (InputMethodManager) builder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; then only the focus change takes effect.
        if (imm != null)
            imm.showSoftInput(dialog.input, InputMethodManager.SHOW_IMPLICIT);
    }

}

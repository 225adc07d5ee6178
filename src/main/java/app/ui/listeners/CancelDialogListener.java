/*
 * Click listener that cancels one given dialog, so a button can close the dialog that contains it.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

public class CancelDialogListener implements View.OnClickListener {

	public final Dialog dialog;

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}

	public CancelDialogListener(CreatePlaylistConfirmListener createPlaylistConfirmListener, Dialog dialog) {
		this.dialog = dialog;
	}
}

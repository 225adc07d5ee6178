/*
 * Button callback for a search-screen dialog that only dismisses the dialog; it keeps the search
 * activity reference, but dismissing does not touch it.
 */
package app.ui.listeners;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.musicplayer.Activity.Songs_Search;

public class SearchDismissListener implements MaterialDialog.SingleButtonCallback {

	public final Songs_Search activity;

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		dialog.dismiss();
	}

	public SearchDismissListener(Songs_Search activity) {
		this.activity = activity;
	}
}

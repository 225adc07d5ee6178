package app.ui.listeners;

import com.app.musicplayer.Activity.Songs_Search;

/**
 * Only dismisses the dialog passed in. The activity is stored but not used.
 */
public class SearchDismissListener implements c.b.b.MaterialDialog.SingleButtonCallback {

	public final Songs_Search activity;

	@Override
	public void a(c.b.b.MaterialDialog dialog, c.b.b.DialogAction which) {
		dialog.dismiss();
	}

	public SearchDismissListener(Songs_Search activity) {
		this.activity = activity;
	}
}

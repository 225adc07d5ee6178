package app.ui.listeners;

import com.app.musicplayer.Activity.SearchActivity;

/**
 * Only dismisses the dialog passed in. The activity is stored but not used.
 */
public class SearchDismissListener implements c.b.b.g_2.i_2 {

	public final SearchActivity activity;

	@Override
	public void a(c.b.b.g_2 dialog, c.b.b.b_2 which) {
		dialog.dismiss();
	}

	public SearchDismissListener(SearchActivity activity) {
		this.activity = activity;
	}
}

/*
 * Confirm callback of the delete dialog on the search screen. It deletes the given tracks and
 * tells the adapter that the row at position was removed and that the data changed. It then starts
 * a fresh SearchTask on the activity's executor with the current query, so the results reflect the
 * deletion.
 */
package app.ui.listeners;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.musicplayer.Activity.Songs_Search;

import app.util.AppUtils;

public class SearchDeleteDialogListener implements MaterialDialog.SingleButtonCallback {

	public final Songs_Search searchActivity;
	public final Activity activity;
	public final long[] songIds;
	public final int position;

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		AppUtils.deleteTracks(activity, songIds);
		searchActivity.adapter.notifyItemRemoved(position);
		searchActivity.adapter.notifyDataSetChanged();
		searchActivity.new SearchTask().executeOnExecutor(searchActivity.executor, new String[]{searchActivity.query});
	}

	public SearchDeleteDialogListener(Songs_Search searchActivity, Activity activity, long[] songIds, int position) {
		this.searchActivity = searchActivity;
		this.activity = activity;
		this.songIds = songIds;
		this.position = position;
	}
}

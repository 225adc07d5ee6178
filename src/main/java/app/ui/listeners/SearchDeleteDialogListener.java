package app.ui.listeners;

import android.app.Activity;

import com.app.musicplayer.Activity.Songs_Search;

public class SearchDeleteDialogListener implements c.b.b.MaterialDialog.SingleButtonCallback {

	public final Songs_Search searchActivity;
	public final Activity activity;
	public final long[] songIds;
	public final int position;

	@Override
	public void a(c.b.b.MaterialDialog dialog, c.b.b.DialogAction which) {
		b.v.t.D(activity, songIds);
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

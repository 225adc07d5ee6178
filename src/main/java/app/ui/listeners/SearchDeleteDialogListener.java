package app.ui.listeners;

import android.app.Activity;

import com.app.musicplayer.Activity.SearchActivity;

public class SearchDeleteDialogListener implements c.b.b.g_2.i_2 {

	public final SearchActivity searchActivity;
	public final Activity activity;
	public final long[] songIds;
	public final int position;

	@Override
	public void a(c.b.b.g_2 dialog, c.b.b.b_2 which) {
		b.v.t.D(activity, songIds);
		searchActivity.adapter.f(position);
		searchActivity.adapter.a.b();
		searchActivity.new SearchTask().executeOnExecutor(searchActivity.executor, new String[]{searchActivity.query});
	}

	public SearchDeleteDialogListener(SearchActivity searchActivity, Activity activity, long[] songIds, int position) {
		this.searchActivity = searchActivity;
		this.activity = activity;
		this.songIds = songIds;
		this.position = position;
	}
}

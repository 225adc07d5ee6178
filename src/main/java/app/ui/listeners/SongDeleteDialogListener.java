package app.ui.listeners;

import android.content.Context;
import android.util.Log;

import com.app.musicplayer.Activity.Nowplay_SongsList;

public class SongDeleteDialogListener implements c.b.b.MaterialDialog.SingleButtonCallback {

	public final Nowplay_SongsList songList;
	public final Context context;
	public final long[] songIds;
	public final int position;

	@Override
	public void a(c.b.b.MaterialDialog dialog, c.b.b.DialogAction which) {
		Log.i("vv1v", "onClick---");
		b.v.t.D(context, songIds);
		songList.songAdapter.notifyItemRemoved(position);
		songList.songAdapter.notifyDataSetChanged();
		songList.new SongsLoadTask().execute(new String[]{""});
	}

	public SongDeleteDialogListener(Nowplay_SongsList songList, Context context, long[] songIds, int position) {
		this.songList = songList;
		this.context = context;
		this.songIds = songIds;
		this.position = position;
	}
}

package app.ui.listeners;

import android.content.Context;
import android.util.Log;

import com.app.musicplayer.Activity.Nowplay_SongsList;

public class SongDeleteDialogListener implements c.b.b.g_2.i_2 {

	public final Nowplay_SongsList songList;
	public final Context context;
	public final long[] songIds;
	public final int position;

	@Override
	public void a(c.b.b.g_2 dialog, c.b.b.b_2 which) {
		Log.i("vv1v", "onClick---");
		b.v.t.D(context, songIds);
		songList.adapter.f(position);
		songList.adapter.a.b();
		songList.new LoadSongsTask().execute(new String[]{""});
	}

	public SongDeleteDialogListener(Nowplay_SongsList songList, Context context, long[] songIds, int position) {
		this.songList = songList;
		this.context = context;
		this.songIds = songIds;
		this.position = position;
	}
}

package app.ui.nowplaying;

import android.util.Log;

import b.v.t;

public class DeleteSongListener implements c.b.b.g_2.i_2 {

    public final b.m.a.e_2 activity;
    public final long[] songIds;
    public final int position;
    public final NowPlayingFragment fragment;
    public DeleteSongListener(NowPlayingFragment fragment, b.m.a.e_2 a, long[] songs, int position) {
        this.fragment=fragment;
        this.activity=a;
        this.songIds=songs;
        this.position=position;
    }

    @Override
    public void a(c.b.b.g_2 dialog, c.b.b.b_2 which) {
        Log.i("vv1v", "onClick---");
        // Deletion runs first. position was fixed when the dialog was built, but the adapter is
        // read from the fragment at the moment this runs.
        t.D(activity,songIds);
        fragment.songAdapter.f(position);
        fragment.songAdapter.a.b();
    }
}

package app.ui.nowplaying;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import b.v.t;

import c.b.b.DialogAction;
import c.b.b.MaterialDialog;

public class DeleteSongListener implements MaterialDialog.SingleButtonCallback {

    public final FragmentActivity activity;
    public final long[] songIds;
    public final int position;
    public final NowPlayingFragment fragment;
    public DeleteSongListener(NowPlayingFragment fragment, FragmentActivity a, long[] songs, int position) {
        this.fragment=fragment;
        this.activity=a;
        this.songIds=songs;
        this.position=position;
    }

    @Override
    public void a(MaterialDialog dialog, DialogAction which) {
        Log.i("vv1v", "onClick---");
        // Deletion runs first. position was fixed when the dialog was built, but the adapter is
        // read from the fragment at the moment this runs.
        t.D(activity,songIds);
        fragment.songAdapter.notifyItemRemoved(position);
        fragment.songAdapter.notifyDataSetChanged();
    }
}

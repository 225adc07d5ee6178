package app.home;

import android.content.Context;

import c.b.b.DialogAction;
import c.b.b.MaterialDialog;

import app.util.MediaUtils;

public class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
    public final Context context;
    public final long[] songIds;
    public final int position;
    public final SongFragment fragment;

    public DeleteConfirmListener(SongFragment fragmentRef, Context context, long[] songIds, int position) {
        this.fragment = fragmentRef;
        this.context = context;
        this.songIds = songIds;
        this.position = position;
    }

    @Override
    public void a(MaterialDialog dialog, DialogAction which) {
        MediaUtils.deleteTracks(context, songIds);
        fragment.adapter.removeItem(position);
        fragment.adapter.notifyDataSetChanged();
        fragment.loadSongs();
    }
}

package app.home;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.playlist.ui.SongAdapter2;
import app.util.MediaUtils;

public class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
    public final Context context;
    public final long[] songIds;
    public final int position;
    public final SongAdapter2 adapter;
    public final SongAdapter2.SongAdapterListener listener;

    public DeleteConfirmListener(SongAdapter2 adapter, SongAdapter2.SongAdapterListener listener, Context context, long[] songIds, int position) {
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
        this.songIds = songIds;
        this.position = position;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        MediaUtils.deleteTracks(context, songIds);
        adapter.removeItem(position);
        adapter.notifyDataSetChanged();
        listener.refresh();
    }
}

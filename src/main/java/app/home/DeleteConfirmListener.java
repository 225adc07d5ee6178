/*
 * Handles the confirm button of a song-deletion dialog. It deletes the stored song ids through
 * MediaUtils.deleteTracks, removes the row at the stored position from the adapter, redraws the
 * list and then calls the listener's refresh.
 */
package app.home;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.playlist.ui.SelectableSongAdapter;
import app.util.MediaUtils;

public class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
    public final Context context;
    public final long[] songIds;
    public final int position;
    public final SelectableSongAdapter adapter;
    public final SelectableSongAdapter.SongAdapterListener listener;

    public DeleteConfirmListener(SelectableSongAdapter adapter, SelectableSongAdapter.SongAdapterListener listener, Context context, long[] songIds, int position) {
        this.adapter = adapter;
        this.listener = listener;
        this.context = context;
        this.songIds = songIds;
        this.position = position;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        MediaUtils.deleteTracks(context, songIds);
        // Removal is by index, so position must still match the row that was shown when the dialog
        // opened.
        adapter.removeItem(position);
        adapter.notifyDataSetChanged();
        listener.refresh();
    }
}

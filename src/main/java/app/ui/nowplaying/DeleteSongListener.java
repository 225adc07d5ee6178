/*
 * Positive-button callback of the delete confirmation from
 * NowPlayingFragment.showDeleteSongDialog: it deletes the track ids through AppUtils.deleteTracks,
 * then notifies the fragment's songAdapter of the removed row and of a full data change.
 */
package app.ui.nowplaying;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.util.AppUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DeleteSongListener implements MaterialDialog.SingleButtonCallback {

    public final FragmentActivity activity;
    public final long[] songIds;
    public final int position;
    public final NowPlayingFragment fragment;
    public DeleteSongListener(NowPlayingFragment fragment, FragmentActivity activity, long[] songIds, int position) {
        this.fragment=fragment;
        this.activity=activity;
        this.songIds=songIds;
        this.position=position;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        Log.i("vv1v", "onClick---");
        AppUtils.deleteTracks(activity,songIds);
        // songAdapter is read from the fragment at click time, not captured when the dialog was
        // built.
        fragment.songAdapter.notifyItemRemoved(position);
        fragment.songAdapter.notifyDataSetChanged();
    }
}

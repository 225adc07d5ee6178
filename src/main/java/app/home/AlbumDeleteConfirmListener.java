/*
 * Runs when the album delete dialog is confirmed, working on the track ids and fragment captured
 * when the dialog was built.
 */
package app.home;

import android.content.Context;

import app.util.MediaUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Confirm button of the album delete dialog: deletes the album's tracks, then reloads the albums.
 */
public class AlbumDeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
    public final AlbumsFragment fragment;
    public final Context context;
    public final long[] songIds;

    public AlbumDeleteConfirmListener(AlbumsFragment fragment, Context context, long[] songIds, int position) {
        this.fragment = fragment;
        this.context = context;
        this.songIds = songIds;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Deleting comes first so that the reload, which queries the albums afresh, sees the
        // library without these tracks.
        MediaUtils.deleteTracks(context, songIds);
        fragment.reloadAlbums();
    }
}

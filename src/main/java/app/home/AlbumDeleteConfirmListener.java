package app.home;

import android.content.Context;

import app.util.MediaUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Confirm button of the album delete dialog: deletes the album's tracks, then reloads the albums.
 */
public class AlbumDeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
    public final AlbumDeleteHandler handler;
    public final Context context;
    public final long[] songIds;

    public AlbumDeleteConfirmListener(AlbumDeleteHandler handler, Context context, long[] songIds, int position) {
        this.handler = handler;
        this.context = context;
        this.songIds = songIds;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        MediaUtils.deleteTracks(context, songIds);
        handler.reloadAlbums();
    }
}

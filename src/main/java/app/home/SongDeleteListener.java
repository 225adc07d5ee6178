/*
 * Handles the buttons of the song delete dialog. With buttonWhich 1, each selected song is looked
 * up in MediaStore by id, removed from favorites, passed to MusicUtils.removeTrack, and has its
 * file and MediaStore row deleted; then the list refreshes, the action mode ends, and one toast
 * reports the result. With buttonWhich 2, the action mode ends and the list refreshes. Every path
 * ends by refreshing again and dismissing the delete dialog.
 */
package app.home;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import app.music.MusicUtils;
import app.music.favorites.FavoritesStore;

public class SongDeleteListener implements DialogInterface.OnClickListener {

    public final int buttonWhich;
    public final SongActionCallback callback;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SongFragment fragment = callback.fragment;
        // buttonWhich was fixed at construction; the which argument from the dialog is not
        // consulted.
        if (buttonWhich == 1) {
            // With an empty selection nothing is deleted and no toast appears, but the refresh and
            // dismiss at the end still run.
            if (fragment.selectedSongs.size() > 0) {
                boolean failed = false;
                for (int i = 0; i < fragment.selectedSongs.size(); i++) {
                    String[] projection = {"_id", "_data", "album_id"};
                    // Queries one song at a time; an id of 42 gives the selection "_id IN (42)".
                    StringBuilder selection = new StringBuilder("_id IN (").append(fragment.selectedSongs.get(i).id).append(")");
                    Cursor cursor = fragment.getActivity().getContentResolver()
                            .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection.toString(), null, null);
                    // A null cursor skips that song without marking a failure.
                    if (cursor != null) {
                        cursor.moveToFirst();
                        try {
                            // Column 1 is _data, the file path, per the projection. An empty
                            // result or a null path throws here, and the catch counts that as a
                            // failure.
                            File file = new File(cursor.getString(1));
                            // Favorites and track removal happen before the file check, so a song
                            // whose file is already gone is still dropped from both.
                            FavoritesStore.getInstance(fragment.getActivity()).remove(fragment.selectedSongs.get(i));
                            MusicUtils.removeTrack(fragment.selectedSongs.get(i).id);
                            if (file.exists()) {
                                file.delete();
                                // Remove the MediaStore entry by canonical path, falling back to the absolute path
                                ContentResolver contentResolver = fragment.getActivity().getContentResolver();
                                String canonicalPath;
                                try {
                                    // The canonical form resolves links and relative parts. If
                                    // resolving throws an IOException, the absolute path is used
                                    // instead.
                                    canonicalPath = file.getCanonicalPath();
                                } catch (IOException e) {
                                    canonicalPath = file.getAbsolutePath();
                                }
                                Uri contentUri = MediaStore.Files.getContentUri("external");
                                // delete returns the number of rows removed. When the canonical
                                // path matches no row, the absolute path is tried, but only if it
                                // differs, to avoid repeating the same query.
                                if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0) {
                                    String absolutePath = file.getAbsolutePath();
                                    if (!absolutePath.equals(canonicalPath)) {
                                        contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
                                    }
                                }
                                file.delete();
                            }
                            // The cursor is closed on both the success path and the catch path.
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            cursor.close();
                            failed = true;
                        }
                    }
                }
                fragment.adapter.deleteListener.refresh();
                ActionMode mode = fragment.actionMode;
                if (mode != null) {
                    mode.finish();
                }
                // Shown once after the loop whenever the selection was non-empty; any song that
                // failed turns it into the failure message.
                Toast.makeText(fragment.getActivity().getApplicationContext(), failed ? "Song could not be deleted." : "Song Delete Successfully.", Toast.LENGTH_SHORT).show();
            }
        } else if (buttonWhich == 2) {
            ActionMode mode = fragment.actionMode;
            if (mode != null) {
                mode.finish();
            }
            fragment.adapter.deleteListener.refresh();
        }
        // Runs for any buttonWhich, including values other than 1 and 2.
        callback.fragment.adapter.deleteListener.refresh();
        callback.fragment.deleteDialog.dismiss();
    }

    public SongDeleteListener(SongActionCallback callback, int buttonWhich) {
        this.callback = callback;
        this.buttonWhich = buttonWhich;
    }
}

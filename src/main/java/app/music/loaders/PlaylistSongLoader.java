/*
 * Builds a playlist's song list. The last-added id is answered by a date query. Any other id is
 * answered by reading the playlist's member audio ids in play order and resolving them through
 * SongLoader.getSongsForIds, which keeps that order.
 */
package app.music.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.music.data.SongStore;
import app.music.model.Song;
import app.util.MediaUtils;

import java.util.List;

/**
 * The tracks of a playlist, in play order; for MediaUtils.LAST_ADDED_PLAYLIST_ID the tracks
 * added recently, newest first.
 */
public class PlaylistSongLoader {
    public static List<Song> getSongsInPlaylist(Context context, long playlistId) {
        if (playlistId == MediaUtils.LAST_ADDED_PLAYLIST_ID) {
            // Takes rows whose DATE_ADDED is later than the cutoff, newest first; no member table
            // is read for this id.
            return SongStore.getSongsForCursor(SongStore.makeCursor(context,
                    MediaStore.Audio.Media.DATE_ADDED + " > ?", new String[]{String.valueOf(MediaUtils.lastAddedCutoff())},
                    MediaStore.Audio.Media.DATE_ADDED + " DESC"));
        }
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        // Stays empty when no cursor comes back, which gives an empty song list.
        long[] ids = new long[0];
        if (cursor != null) {
            ids = SongStore.getIdsFromCursor(cursor);
            cursor.close();
        }
        return SongLoader.getSongsForIds(context, ids);
    }
}

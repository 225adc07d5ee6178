/*
 * Reads genres and their member songs from the media store. getAllGenres runs one member query per
 * genre to count its tracks and leaves out genres with none. getSongsForGenre turns the same
 * member ids into Song objects through SongLoader. Both rely on the private id helper, which
 * returns an empty array when its query yields no cursor.
 */
package app.music.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.music.data.SongStore;
import app.music.model.Genre;
import app.music.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The genres of the library (MediaStore.Audio.Genres) and their tracks.
 */
public class GenreLoader {
    /** Genres that hold at least one track, by name. */
    public static List<Genre> getAllGenres(Context context) {
        List<Genre> genres = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null,
                MediaStore.Audio.Genres.NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                // This is one extra query per genre row; a genre with 0 members is dropped.
                int count = getSongIdsForGenre(context, id).length;
                if (count > 0) {
                    genres.add(new Genre(id, cursor.getString(1), count));
                }
            }
            cursor.close();
        }
        return genres;
    }

    /** The genre's tracks, in the song sort order. */
    public static List<Song> getSongsForGenre(Context context, long genreId) {
        // The songs come back in the song query's order, not member order, and ids without a media
        // row are skipped.
        return SongLoader.getSongsInIds(context, getSongIdsForGenre(context, genreId));
    }

    private static long[] getSongIdsForGenre(Context context, long genreId) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
        if (cursor == null) {
            return new long[0];
        }
        long[] ids = SongStore.getIdsFromCursor(cursor);
        cursor.close();
        return ids;
    }
}

/*
 * Reads each artist row from the media store with its id, name, album count and track count,
 * sorted by name, into Artist objects. When the query returns no cursor, the result is an empty
 * list.
 */
package app.music.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.music.model.Artist;

import java.util.ArrayList;
import java.util.List;

/**
 * The artists of the music library (MediaStore.Audio.Artists), by name.
 */
public class ArtistLoader {
    public static List<Artist> getAllArtists(Context context) {
        List<Artist> artists = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Artists._ID,
                        MediaStore.Audio.Artists.ARTIST,
                        MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                        MediaStore.Audio.Artists.NUMBER_OF_TRACKS
                }, null, null, MediaStore.Audio.Artists.ARTIST);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Index 2 is the album count and 3 the track count, in the same order as the
                // Artist constructor's parameters.
                artists.add(new Artist(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3)));
            }
            cursor.close();
        }
        return artists;
    }
}

/*
 * Reads every album row from the media store with only its id, name and artist, sorted by album
 * name, and turns each row into an Album. When the query returns no cursor, the result is an empty
 * list.
 */
package app.music.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.music.model.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums of the music library (MediaStore.Audio.Albums), by name.
 */
public class AlbumLoader {
    public static List<Album> getAllAlbums(Context context) {
        List<Album> albums = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Albums._ID,
                        MediaStore.Audio.Albums.ALBUM,
                        MediaStore.Audio.Albums.ARTIST
                }, null, null, MediaStore.Audio.Albums.ALBUM);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The column indices follow the projection order: 0 is the id, 1 the album name, 2
                // the artist.
                albums.add(new Album(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
            cursor.close();
        }
        return albums;
    }
}

/*
 * Returns an album's songs as a new mutable ArrayList, selected by album id and ordered by track
 * number, with the title breaking ties between equal track numbers.
 */
package app.music.loaders;

import android.content.Context;
import android.provider.MediaStore;

import app.music.data.SongStore;
import app.music.model.Song;

import java.util.ArrayList;

/**
 * The tracks of one album, in track order.
 */
public class AlbumSongs {
    public static ArrayList<Song> getSongs(Context context, long albumId) {
        return new ArrayList<>(SongStore.getSongsForCursor(SongStore.makeCursor(context,
                MediaStore.Audio.Media.ALBUM_ID + " = ?", new String[]{String.valueOf(albumId)},
                MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE)));
    }
}

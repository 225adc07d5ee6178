package app.music.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.music.data.FavoritesStore;
import app.music.model.Song;

import java.util.ArrayList;

/**
 * The tracks of one album, in track order.
 */
public class AlbumSongs {
    public static ArrayList<Song> getSongs(Context context, long albumId) {
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                FavoritesStore.PROJECTION,
                MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE + " != '' AND "
                        + MediaStore.Audio.Media.ALBUM_ID + " = ?",
                new String[]{String.valueOf(albumId)}, MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE);
        songs.addAll(FavoritesStore.getSongsForCursor(cursor));
        return songs;
    }
}

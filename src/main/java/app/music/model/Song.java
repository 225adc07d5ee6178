/*
 * A mutable song record filled from the media store. artistId starts at -1, and neither
 * constructor sets it.
 */
package app.music.model;

public class Song {
    public long id;
    public String title;
    public String artist;
    public long albumId;
    public String album;
    public String path;
    public int duration;
    public int trackNumber;
    public long artistId = -1;

    /**
     * A placeholder song: id, album id, duration and track number are -1, and the text fields are
     * empty. SongLoader returns it for a path it cannot find.
     */
    public Song() {
        this(-1, "", "", -1, "", "", -1, -1);
    }

    public Song(long id, String title, String artist, long albumId, String album, String path, int duration, int trackNumber) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.albumId = albumId;
        this.album = album;
        this.path = path;
        this.duration = duration;
        this.trackNumber = trackNumber;
    }
}

package app.music.model;

public class Album {
    public final long id;
    public final String name;
    public final String artist;
    public final long artistId;
    public final int songCount;

    public Album(long id, String name, String artist, long artistId, int songCount) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.artistId = artistId;
        this.songCount = songCount;
    }
}

/*
 * An immutable genre: its media-store id, name, and the number of member tracks counted at load
 * time.
 */
package app.music.model;

public class Genre {
    public final long id;
    public final String name;
    public final int songCount;

    public Genre(long id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }
}

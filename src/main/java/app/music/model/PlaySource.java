/*
 * Kinds of play source, each paired with a fixed integer id.
 */
package app.music.model;

public enum PlaySource {
    NA(0), Artist(1), Album(2), Playlist(3), Folder(4);

    public final int id;

    PlaySource(int id) {
        this.id = id;
    }
}

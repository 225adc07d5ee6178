package app.music.player.model;

/**
 * One page of the theme picker: the background drawable it shows.
 */
public class ThemeImage {
    public int drawableId;

    public ThemeImage(int drawableId) {
        this.drawableId = drawableId;
    }
}

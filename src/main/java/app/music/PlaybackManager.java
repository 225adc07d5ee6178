package app.music;

/**
 * Reads the playback state the song lists show.
 */
public class PlaybackManager {
    /** The current queue index (0 without a service), as the song adapters read it. */
    public static int getQueuePosition() {
        return MusicUtils.getQueuePosition();
    }
}

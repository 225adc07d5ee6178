/*
 * Notified of playlist or track metadata changes and refresh requests.
 */
package app.music.callback;

public interface PlaybackCallback {
    void onPlaylistChanged();

    void onMetaChanged();

    void onRefresh();
}

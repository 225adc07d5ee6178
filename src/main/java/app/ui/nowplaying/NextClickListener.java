package app.ui.nowplaying;

import android.view.View;

import app.music.MusicUtils;

/** The now-playing "next" button: skips to the next track (the service's metachanged refreshes the screen). */
public class NextClickListener implements View.OnClickListener {
    public final NowPlayingFragment fragment;

    public NextClickListener(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MusicUtils.playNext();
    }
}

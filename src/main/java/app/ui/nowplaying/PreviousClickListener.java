package app.ui.nowplaying;

import android.view.View;

import app.music.MusicUtils;

/** The now-playing "previous" button: goes to the previous track (the service's metachanged refreshes the screen). */
public class PreviousClickListener implements View.OnClickListener {
    public final NowPlayingFragment fragment;

    public PreviousClickListener(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MusicUtils.playPrevious(v.getContext(), false);
    }
}

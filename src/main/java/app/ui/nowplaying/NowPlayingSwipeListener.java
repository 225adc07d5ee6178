package app.ui.nowplaying;

import app.music.MusicUtils;

/**
 * Swipes on the now-playing art: left plays the next track, right the previous one.
 */
public class NowPlayingSwipeListener extends PlayerBaseFragment.SwipeTouchListener {
    public final NowPlayingFragment fragment;

    public NowPlayingSwipeListener(NowPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeLeft() {
        MusicUtils.playNext();
    }

    @Override
    public void onSwipeRight() {
        if (fragment.getActivity() != null) {
            MusicUtils.playPrevious(fragment.getActivity(), false);
        }
    }
}

package com.app.musicplayer.Activity;

import android.os.Bundle;

import app.ui.listeners.BaseMusicActivity;
import app.ui.nowplaying.NowPlayingFragment;

/**
 * The now-playing screen: a BaseMusicActivity (bound to the service, fanning out its broadcasts)
 * whose content is a NowPlayingFragment.
 */
public class NowPlay_Activity extends BaseMusicActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new NowPlayingFragment()).commit();
        }
    }
}

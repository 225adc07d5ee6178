/*
 * Track data comes from MusicUtils.sService through remote calls; a RemoteException is swallowed,
 * and the values read so far stay on screen. A handler repeats progressUpdater between onResume
 * and onPause. onMetaChanged rebuilds the queue adapter and re-renders the title, art, icons and
 * play state without animation. The play/pause control is drawn two ways, the PlayPauseDrawable
 * and the optional PlayPause_Btn, and both code paths set them to the same state.
 */
package app.ui.nowplaying;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.music.IMusicService;
import app.music.MusicUtils;
import app.music.callback.PlaybackCallback;
import app.music.favorites.FavoritesStore;
import app.playlist.ui.QueueAdapter;

import app.util.AppUtils;

import com.app.musicplayer.widgets.PlayPause_Btn;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.like.LikeButton;
import com.mp3musicplayer.music.player.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Base of the now-playing screen: holds its views (looked up by the subclass), fills title, album,
 * artist, duration and art of the current track, keeps the seek bar and elapsed time current while
 * resumed, and refreshes all of it on each track change (PlaybackCallback).
 */
public abstract class PlayerBaseFragment extends Fragment implements PlaybackCallback {
    public QueueAdapter songAdapter;
    public ImageView shuffleButton, repeatButton, nextButton, previousButton, albumArt;
    public View songListButton, cutSongButton, setRingtoneButton, menuButton;
    public LikeButton favoriteButton;
    public PlayPause_Btn playPauseButton;
    public FloatingActionButton playPauseFab;
    public TextView titleText, albumText, artistText, durationText, elapsedText;
    public SeekBar progressBar;
    /**
     * Final, so every view given this drawable keeps receiving the showPlay/showPause redraws.
     */
    public final PlayPauseDrawable playPauseIcon = new PlayPauseDrawable();
    /**
     * Created without a Looper, so it posts to the looper of the thread that builds the fragment,
     * normally the main thread, where views may be touched.
     */
    public final Handler progressHandler = new Handler();

    /** Flips the icons at once, then toggles playback. */
    public final View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Read before playOrPause, so the icons show the state after the toggle: while
            // playing, the icon turns into play.
            boolean playing = MusicUtils.isPlaying();
            if (playing) {
                playPauseIcon.showPlay(true);
            } else {
                playPauseIcon.showPause(true);
            }
            if (playPauseButton != null) {
                playPauseButton.setPlayed(!playing);
                playPauseButton.animateToggle();
            }
            // The icons are flipped before the service acts, so they are not checked against its
            // result here.
            MusicUtils.playOrPause();
        }
    };

    /** Updates the seek bar and elapsed time twice a second while the fragment is resumed. */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Re-posts itself every 500 ms; only removeCallbacks in onPause or onResume ends or
            // resets the loop.
            progressHandler.postDelayed(this, 500);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes any pending run first, so a resume without a matching pause cannot start a
        // second loop.
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.post(progressUpdater);
    }

    @Override
    public void onPause() {
        super.onPause();
        progressHandler.removeCallbacks(progressUpdater);
    }

    /** Fills the texts, duration, seek bar range, favourite state and album art of the current track. */
    public void updateTitleAndArt() {
        // titleText stands in for the views here; until the subclass assigns it, nothing is
        // filled.
        if (getActivity() == null || titleText == null) {
            return;
        }
        IMusicService service = MusicUtils.sService;
        String album = null;
        String artist = null;
        long duration = 0;
        long albumId = -1;
        // With no service, every value keeps these defaults: null texts, zero length and album id
        // -1.
        if (service != null) {
            try {
                album = service.getAlbumName();
                artist = service.getArtistName();
                duration = service.duration();
                albumId = service.getAlbumId();
            } catch (RemoteException e) {
            }
        }
        titleText.setText(MusicUtils.getTrackName());
        albumText.setText(album);
        artistText.setText(artist);
        // duration is in milliseconds. formatDuration gets seconds, while the seek bar's range
        // stays in milliseconds, like the position in updateProgress.
        durationText.setText(AppUtils.formatDuration(getActivity(), duration / 1000));
        progressBar.setMax((int) duration);
        if (favoriteButton != null) {
            favoriteButton.setLiked(FavoritesStore.getInstance(getActivity()).contains(currentAudioId()));
        }
        // A failed load shows emptybg, and the old art is cleared before loading, so a track
        // without art does not keep the last cover.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnFail(R.drawable.emptybg).resetViewBeforeLoading(true).build();
        ImageLoader.getInstance().displayImage(AppUtils.getAlbumArtUri(albumId).toString(), albumArt, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        onAlbumArtLoaded(loadedImage);
                    }
                });
        // Called here as well, so the position and time match the new track at once instead of
        // after up to 500 ms.
        updateProgress();
    }

    /** Audio id of the current track, -1 when there is none or no service. */
    public long currentAudioId() {
        IMusicService service = MusicUtils.sService;
        if (service != null) {
            try {
                return service.getTrackId();
            } catch (RemoteException e) {
            }
        }
        return -1;
    }

    /** Seek bar position and elapsed time from the service. */
    public void updateProgress() {
        IMusicService service = MusicUtils.sService;
        if (service == null || progressBar == null || getActivity() == null) {
            return;
        }
        try {
            long position = service.position();
            progressBar.setProgress((int) position);
            elapsedText.setText(AppUtils.formatDuration(getActivity(), position / 1000));
        } catch (RemoteException e) {
        }
    }

    public void onAlbumArtLoaded(Bitmap albumArt) {
    }

    public void updateShuffleIcon() {
    }

    public void updateRepeatIcon() {
    }

    /** The track changed: refresh the queue adapter (its playing row), texts, art, icons and play state. */
    @Override
    public void onMetaChanged() {
        if (getActivity() == null || titleText == null) {
            return;
        }
        // A new adapter is built from the current queue on every track change; this method does
        // not attach it to any list.
        songAdapter = new QueueAdapter((AppCompatActivity) getActivity(), AppUtils.getQueueSongs(getActivity()));
        updateTitleAndArt();
        updateShuffleIcon();
        updateRepeatIcon();
        boolean playing = MusicUtils.isPlaying();
        if (playing) {
            // Snapped without animation because this follows a service event, not a tap.
            playPauseIcon.showPause(false);
        } else {
            playPauseIcon.showPlay(false);
        }
        // The button animates only when its state differs, so the toggle already made by a tap is
        // not played twice.
        if (playPauseButton != null && playPauseButton.played != playing) {
            playPauseButton.setPlayed(playing);
            playPauseButton.animateToggle();
        }
    }

    @Override
    public void onPlaylistChanged() {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Touch listener for swipes: the user sets view and gestureDetector (built with a
     * GestureHandler of this listener); horizontal flings call onSwipeLeft/Right.
     */
    public abstract static class SwipeTouchListener implements View.OnTouchListener {
        public View view;
        public GestureDetector gestureDetector;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // gestureDetector must be set before the first touch; the return value tells the view
            // whether the event was used.
            return gestureDetector.onTouchEvent(event);
        }

        public void onSwipeLeft() {
        }

        public void onSwipeRight() {
        }

        public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming to this listener;
                // without it no fling would be seen.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Only mostly horizontal flings count: dx -120, dy 30 is a left swipe, while dx
                // 40, dy -90 calls neither method but is still reported as handled.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                }
                return true;
            }
        }
    }
}

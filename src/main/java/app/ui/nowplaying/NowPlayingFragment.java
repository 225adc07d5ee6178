/*
 * Builds the now-playing screen. onCreateView inflates the layout and creates a QueueAdapter over
 * the queue songs. It then binds the transport, shuffle, repeat, seek and swipe controls to
 * listener classes that receive this fragment, and wires the song-list, cut, ringtone, menu and
 * favourite buttons. The cut, ringtone and popup-menu actions all treat songAdapter's entry at
 * playingPosition as the current song. The shuffle and repeat icons are redrawn from MusicUtils
 * state after each toggle, onResume applies the ThemePreferences background, and the home item
 * finishes the host activity.
 */
package app.ui.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import app.music.IMusicService;
import app.music.MusicUtils;
import app.music.ThemePreferences;
import app.ui.listeners.BaseMusicActivity;
import app.playlist.ui.QueueAdapter;
import app.music.favorites.FavoritesStore;
import app.prefs.AppPrefs;

import app.util.AppUtils;

import com.app.musicplayer.Activity.Nowplay_SongsList;
import com.app.musicplayer.MusicService;
import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.mp3musicplayer.music.player.R;

/**
 * Now playing screen fragment.
 */
public class NowPlayingFragment extends PlayerBaseFragment {

    /**
     * Looked up among the activity's views at the end of onCreateView, not in this fragment's
     * inflated layout; the toolbar installed as the action bar is a separate local.
     */
    public Toolbar        toolbar;
    public ImageView      albumArtBlurred;
    /**
     * Set to the host activity in onCreateView and used later by the cut and ringtone handlers.
     */
    public Context        context;
    public ThemePreferences themePrefs;
    /**
     * onResume() dereferences this and themePrefs without checks, so both must be set in onCreateView
     * before onResume() runs.
     */
    public RelativeLayout backgroundLayout;

    /**
     * Shows the confirmation dialog before deleting a song.
     */
    public static void showDeleteSongDialog(NowPlayingFragment fragment, FragmentActivity activity, String name,
            long[] songIds, QueueAdapter adapter, int position) {
        // Positive runs DeleteSongListener with the ids and row position, negative only dismisses;
        // name is inserted into the message as given.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title = "Delete song?";
        builder.content = "Are you sure you want to delete " + name + " ?";
        builder.positiveText = "Delete";
        builder.negativeText = "Cancel";
        builder.onPositiveCallback = new DeleteSongListener(fragment, activity, songIds, position);
        builder.onNegativeCallback = new DismissDialogListener(fragment);
        builder.show();
    }

    @Override
    /**
     * Callback called when a new album art bitmap is loaded.
     */
    public void onAlbumArtLoaded(final Bitmap albumArt) {
    }

    /**
     * Updates the "Shuffle" button.
     */
    @Override
    public void updateShuffleIcon() {
        // Does nothing until the button exists and getActivity() is non-null, so it is safe to call before
        // the view is built.
        if (shuffleButton != null && getActivity() != null) {

            // A missing service and a RemoteException both fall back to SHUFFLE_NONE, so the icon
            // shows the off state whenever the mode cannot be read.
            IMusicService service = MusicUtils.sService;
            int shuffleMode;
            if (service != null) {
                try {
                    shuffleMode = service.getShuffleMode();
                } catch (RemoteException e) {
                    shuffleMode = MusicService.SHUFFLE_NONE;
                }
            } else {
                shuffleMode = MusicService.SHUFFLE_NONE;
            }

            // Every mode other than SHUFFLE_NONE gets the same active icon.
            if (shuffleMode == MusicService.SHUFFLE_NONE) {

                shuffleButton.setImageResource(R.drawable.shuffle_ic);

            } else {

                shuffleButton.setImageResource(R.drawable.shuffle_ic1);

            }
            // The click listener is replaced on each call; a click toggles shuffle, then redraws
            // both icons from the new state.
            shuffleButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MusicUtils.toggleShuffle();
                     updateShuffleIcon();
                     updateRepeatIcon();
                }
            });

        }
    }

    /**
     * Updates the "Repeat" button.
     */
    @Override
    public void updateRepeatIcon() {
        if (repeatButton != null && getActivity() != null) {

            // Only these three modes set an image. Any other value leaves the button's previous
            // image.
            if (MusicUtils.getRepeatMode() == MusicService.REPEAT_NONE) {

                repeatButton.setImageResource(R.drawable.arrow_repeat_ic);

            }else if (MusicUtils.getRepeatMode() == MusicService.REPEAT_ALL) {

                repeatButton.setImageResource(R.drawable.arrow_repeat_ic1);

            } else if (MusicUtils.getRepeatMode() == MusicService.REPEAT_CURRENT){

                repeatButton.setImageResource(R.drawable.arrow_repeat1_ic);

            }
            // As with shuffle, each call re-registers the listener; a click calls
            // MusicUtils.toggleRepeat and redraws both icons.
            repeatButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MusicUtils.toggleRepeat();
                    updateRepeatIcon();
                    updateShuffleIcon();
                }
            });
        }
    }

    @Override
    /**
     * Inflates the view layout and sets up its behavior.
     */
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // attachToRoot is false because the framework attaches the returned view itself.
        View result = inflater.inflate(R.layout.fragment_music5, container, false);

        // songAdapter is shared state: the popup menu, cut and ringtone handlers read
        // songs.get(playingPosition) from it, and the menu's delete action replaces it.
        songAdapter = new QueueAdapter((AppCompatActivity) getActivity(), AppUtils.getQueueSongs(getActivity()));
         themePrefs = new ThemePreferences(getActivity());
         context=getActivity();
        backgroundLayout=result.findViewById(R.id.nowplaying_bg);

        // Adds listeners

        ((BaseMusicActivity) getActivity()).addListener(this);

        songListButton=result.findViewById(R.id.songlist);
        cutSongButton=result.findViewById(R.id.cutsong);
        favoriteButton=result.findViewById(R.id.addtofav);
        setRingtoneButton=result.findViewById(R.id.set_as_ringtone);
        menuButton=result.findViewById(R.id.nowplaying_menu);
        albumArt=result.findViewById(R.id.album_art);
        shuffleButton=result.findViewById(R.id.shuffle);
        repeatButton=result.findViewById(R.id.repeat);
        nextButton = result.findViewById(R.id.next);
        // The next and previous views are used here without a null check, so the layout must
        // contain both ids.
        nextButton.setImageResource(R.drawable.forward_ic);
        previousButton = result.findViewById(R.id.previous);
        previousButton.setImageResource(R.drawable.backword_ic);
        playPauseButton = result.findViewById(R.id.playpause);
        playPauseFab = result.findViewById(R.id.playpausefloating);
        titleText = result.findViewById(R.id.song_title);
        albumText = result.findViewById(R.id.song_album);
        artistText = result.findViewById(R.id.song_artist);
        artistText.setSelected(true);
        durationText = result.findViewById(R.id.song_duration);

        elapsedText = result.findViewById(R.id.song_elapsed_time);
        progressBar = result.findViewById(R.id.song_progress);


        // Toolbar
        Toolbar toolbar = result.findViewById(R.id.toolbar);
        // Only a layout with a toolbar gets an action bar with the up arrow and the now_playing
        // title; that arrow arrives in onOptionsItemSelected as android.R.id.home.
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setTitle(R.string.now_playing);
        }



        // This block only logs; play/pause clicks are wired through playPauseFab further down.
        if (playPauseButton != null && getActivity() != null) {


            Log.i("waw", "mPlayPause--------------");
        }

        if (playPauseFab != null) {
            // Picks a white or black icon depending on the luminance of the status color
            int statusColor = ContextCompat.getColor(getActivity(), R.color.status_color);
            // Example: pure red gives 255 * 0.299 = 76.2, and 76.2 / 255 = 0.299, so 1 - 0.299 =
            // 0.701 is at least 0.5 and the icon is white; pure white sums to 255, giving 0 and a
            // black icon.
            double red = Color.red(statusColor) * 0.299;
            double green = Color.green(statusColor) * 0.587 + red;
               playPauseIcon.setColorFilter(1.0 - (Color.blue(statusColor) * 0.114 + green) / 255.0 >= 0.5
                        ? Color.WHITE : Color.BLACK,
                        PorterDuff.Mode.MULTIPLY);
            playPauseFab.setImageDrawable(playPauseIcon);
            // The icon starts in the state that matches current playback.
            if(MusicUtils.isPlaying()) {
                playPauseIcon.showPause(false);
            }
            else {
                playPauseIcon.showPlay(false);
            }
        }

        updateTitleAndArt();


        if (progressBar != null) {
            // The seek bar, next and previous listeners each receive this fragment.
            progressBar.setOnSeekBarChangeListener(new ProgressChangeListener(this));

         }

        if (nextButton != null) {
            nextButton.setOnClickListener(new NextClickListener(this));
        }

        if (previousButton != null) {
            previousButton.setOnClickListener(new PreviousClickListener(this));
        }
        // Only the floating button receives playPauseClickListener; playPauseButton gets no
        // listener in this method.
        if (playPauseFab != null) {
            playPauseFab.setOnClickListener(playPauseClickListener);
        }
        // Called once the buttons exist, so both icons and their click listeners are in place on
        // first display.
        updateShuffleIcon();
        updateRepeatIcon();

        // Register gesture detection
        albumArtBlurred = result.findViewById(R.id.album_art_blurred);

        // Adds a gestures listener when gestures are enabled in the preferences
        if (AppPrefs.getInstance(albumArtBlurred.getContext()).preferences.getBoolean("gestures", true)) {
            // The "gestures" preference defaults to true, so swipes work unless turned off. The
            // listener needs its view and a GestureDetector, whose handler is an inner instance of
            // this same listener, before it is attached.
            PlayerBaseFragment.SwipeTouchListener swipeListener = new NowPlayingSwipeListener(this);
            swipeListener.view = albumArtBlurred;
            swipeListener.gestureDetector = new GestureDetector(albumArtBlurred.getContext(),
                    swipeListener.new GestureHandler());
            albumArtBlurred.setOnTouchListener(swipeListener);
        }

        this.toolbar= getActivity().findViewById(R.id.toolbar);

        songListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list activity is started from the host activity, not through the fragment.
                Activity activity = getActivity();
                Intent intent = new Intent(activity, Nowplay_SongsList.class);
                // setFlags replaces all flags. With animations off, the list opens with no
                // transition animation.
                if (!AppPrefs.getInstance(activity).isAnimationEnabled()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
                activity.startActivity(intent);
            }
        });
        cutSongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] projection = new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.ALBUM_ID
                };
                // Selects the MediaStore row whose _ID equals the current song's id, for example
                // "_ID IN (57)"; playingPosition must be a valid index into songAdapter.songs.
                final String where = MediaStore.Audio.Media._ID + " IN (" + songAdapter.songs.get(songAdapter.playingPosition).id + ")";
                final Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, null, null);

                String filePath = null;
                if (cursor != null){
                    // Column 1 is DATA in the projection, the file path handed to the editor as
                    // the "key" extra; with no matching row nothing opens, and the cursor is
                    // closed either way.
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(1);
                        Intent intent=new Intent(context, Ringtone_EditActivity.class);
                        intent.putExtra("key", filePath);
                        context.startActivity(intent);
                    }
                    cursor.close();
                }

            }
        });
        setRingtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Without the write-settings permission, the system page for granting it to this
            // package opens with request code 200, and no ringtone is set on that click.
            if (Settings.System.canWrite(context.getApplicationContext())) {
                AppUtils.setRingtone(context, (int) songAdapter.songs.get(songAdapter.playingPosition).id);
            }else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + context.getPackageName()));
                startActivityForResult(intent, 200);
            }
            }
        });
        menuButton.setOnClickListener(new NowPlayingMenuClickListener(this));
        // Liking adds the current song to the favourites store, unliking removes it; each toasts.
        favoriteButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                FavoritesStore.getInstance(getActivity()).add(currentAudioId());
                Toast.makeText(getActivity(), "Song added to favourite", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                FavoritesStore.getInstance(getActivity()).remove(currentAudioId());
                Toast.makeText(getActivity(), "Song removed from favourite", Toast.LENGTH_SHORT).show();

            }
        });
        return result;


    }

    @Override
    public void onResume() {
        super.onResume();
        // Theme values "0" to "5" map to six drawables in a fixed, non-numeric order, so "4"
        // selects theme2; any other value leaves the background unchanged.
        if (themePrefs.getTheme().equalsIgnoreCase("0")) {
            backgroundLayout.setBackgroundResource(R.drawable.theme1);
        } else if(themePrefs.getTheme().equalsIgnoreCase("1")){
            backgroundLayout.setBackgroundResource(R.drawable.img_background1);
        }else if(themePrefs.getTheme().equalsIgnoreCase("2")){
            backgroundLayout.setBackgroundResource(R.drawable.theme3);
        }
        else if(themePrefs.getTheme().equalsIgnoreCase("3")){
            backgroundLayout.setBackgroundResource(R.drawable.theme4);
        }
        else if(themePrefs.getTheme().equalsIgnoreCase("4")){
            backgroundLayout.setBackgroundResource(R.drawable.theme2);
        }
        else if(themePrefs.getTheme().equalsIgnoreCase("5")){
            backgroundLayout.setBackgroundResource(R.drawable.theme5);
        }
        else {
            return;
        }
    }

    @Override
    /**
     * Handles the menu actions.
     */
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow finishes the host activity; every other item returns false so other
            // handlers may take it.
            case android.R.id.home:
                getActivity().finish();
                return true;

            default:
                return false;
        }
    }



}

/*
 * Base activity that binds to the music service for its lifetime and passes the service's playback
 * broadcasts on to registered PlaybackCallback listeners. onCreate applies the saved language,
 * initialises the image loader, binds to the service and builds the receiver. onStart registers
 * the receiver and onStop unregisters it, so broadcasts arrive only while the activity is started.
 * The receiver maps actions to onMetaChanged, onRefresh or onPlaylistChanged, which subclasses may
 * override and which forward to every non-null listener. The bound interface is published in
 * MusicUtils.sService and cleared on disconnect.
 */
package app.ui.listeners;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

import app.music.IMusicService;
import app.music.MusicUtils;
import app.music.callback.PlaybackCallback;
import app.playback.fragment.PlaybackControlsFragment;

import androidx.appcompat.app.AppCompatActivity;

import com.app.musicplayer.MusicService;
import com.mp3musicplayer.music.player.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * This is a helper class for {@link android.app.Activity}s to perform {@link MusicUtils}
 * lookups as well as starting the service and binding to it.
 */

public class BaseMusicActivity extends AppCompatActivity implements ServiceConnection, PlaybackCallback {


    /**
     * Returned by bindToService in onCreate and needed to unbind; it is null again after
     * onDestroy.
     */
    public MusicUtils.ServiceToken serviceToken;
    /**
     * Built in onCreate, which runs before onStart registers it.
     */
    public PlaybackReceiver playbackReceiver;
    /**
     * Listeners keep their insertion order. Adding the same one twice makes it receive each
     * callback twice. The list is cleared in onDestroy.
     */
    public final ArrayList<PlaybackCallback> listeners = new ArrayList<>();

    public void addListener(PlaybackCallback listener) {
        //Sanity check
        if (listener == this) {
            // Adding the activity itself would make each forwarding method call itself through the
            // loop without end.
            throw new UnsupportedOperationException("Override the method, don't add a listener");
        }
        listeners.add(listener);
    }

    @Override
    public void onPlaylistChanged() {
        // Null entries are skipped. Listeners must not be added or removed from inside a callback,
        // or the for-each iterator throws ConcurrentModificationException.
        for (PlaybackCallback listener : listeners) {
            if (listener != null) {
                listener.onPlaylistChanged();
            }
        }
    }
    @Override
    public void onMetaChanged() {
        for (PlaybackCallback listener : listeners) {
            if (listener != null) {
                listener.onMetaChanged();
            }
        }
    }
    @Override
    public void onRefresh() {
        for (PlaybackCallback listener : listeners) {
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }



    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Apply the saved language if it differs from the current one
        // (here, before the screen's views are made from the resources).
        String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("LANG", "");
        Configuration config = getBaseContext().getResources().getConfiguration();
        // For example, with LANG "fr" saved and the configuration in English, the default and
        // resource locale become fr. An empty or already matching value leaves the configuration
        // untouched.
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang))
        {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
        // The image loader is set up once per process, by the first activity created.
        if (!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // sService is not set here but only later in onServiceConnected, so code in onCreate
        // cannot use it yet.
        serviceToken = MusicUtils.bindToService(this, this);
        playbackReceiver = new PlaybackReceiver(this);
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (serviceToken != null) {
            MusicUtils.unbindFromService(serviceToken);
            // Clearing the token after unbinding keeps a repeated call from unbinding twice.
            serviceToken = null;
        }

        // Dropping the listeners releases the references the list holds once the activity is gone.
        listeners.clear();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on resume picks up metadata changes broadcast while the receiver was
        // unregistered after onStop.
        onMetaChanged();
    }


    @Override
    public void onServiceConnected (final ComponentName name, final IBinder service)
    {
        // The raw binder is converted to the AIDL interface. Metadata is then refreshed now that
        // the service can be queried.
        MusicUtils.sService = IMusicService.Stub.asInterface(service);
        onMetaChanged();
    }

    @Override
    public void onServiceDisconnected (final ComponentName name)
    {
        // Only the shared reference is cleared; serviceToken stays, so onDestroy still unbinds.
        MusicUtils.sService = null;
    }



    @Override
    public void onStart() {
        super.onStart();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(MusicService.PLAYSTATE_CHANGED);
        filter.addAction(MusicService.META_CHANGED);
        filter.addAction(MusicService.REFRESH);
        filter.addAction(MusicService.PLAYLIST_CHANGED);
        filter.addAction(MusicService.TRACK_ERROR);

        // The receiver export flag exists from API 33 (TIRAMISU) on. RECEIVER_NOT_EXPORTED limits
        // this receiver to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playbackReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playbackReceiver, filter);
        }
    }



    @Override
    public void onStop() {
        super.onStop();
        // Registered in onStart, so it is unregistered here, once per start.
        try {
            unregisterReceiver(playbackReceiver);
        } catch (final Throwable e) {
            // the receiver may not be registered
        }
    }



    /**
     * Receives the playback broadcasts of the service and passes them on to the activity.
     */

    public static final class PlaybackReceiver extends BroadcastReceiver {
        /**
         * The reference is weak so the registered receiver does not keep the activity alive.
         * Broadcasts that arrive after the activity is collected are dropped at the null check.
         */
        public final WeakReference<BaseMusicActivity> activityRef;

        public PlaybackReceiver(final BaseMusicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            BaseMusicActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (action.equals(MusicService.META_CHANGED)) {
                activity.onMetaChanged();
            } else if (action.equals(MusicService.PLAYSTATE_CHANGED)) {
                // nothing to update on play state changes
            } else if (action.equals(MusicService.REFRESH)) {
                activity.onRefresh();
            } else if (action.equals(MusicService.PLAYLIST_CHANGED)) {
                activity.onPlaylistChanged();
            } else if (action.equals(MusicService.TRACK_ERROR)) {
                // The broadcast's "trackname" extra is formatted into the error_playing_track
                // string and shown as a short toast.
                Toast.makeText(activity, context.getString(R.string.error_playing_track, intent.getStringExtra("trackname")), Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Replaces whatever is in quickcontrols_container with a fresh PlaybackControlsFragment.
     * commitAllowingStateLoss lets the commit go through even after state has been saved. Any
     * exception is caught and ignored, and the result is always "Executed".
     */
    public class LoadQuickControlsTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... params) {
            try {
                PlaybackControlsFragment frag = new PlaybackControlsFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.quickcontrols_container, frag)
                        .commitAllowingStateLoss();
            } catch (Exception e) {

            }
            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {
        }



    }
}

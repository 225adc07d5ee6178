/*
 * Main screen holding a drawer, a sliding-up panel and a fragment container whose first fragment
 * is chosen by the launch intent's action. onCreate maps the actions navigate_library,
 * navigate_nowplaying, navigate_album and navigate_artist to runnables that replace the fragment,
 * falling back to the library. For a VIEW intent it stores a task that empties the queue and opens
 * the given file once the music service connects. It also builds an exit dialog with a native ad,
 * records connectivity to choose which exit dialog Back shows, and may start an update check.
 * onResume reapplies full-screen and theme colors and restarts the activity once when the "lang"
 * flag is "1".
 */
package com.app.musicplayer.Activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.music.IMusicService;
import app.music.MusicUtils;
import app.music.ThemePreferences;
import app.music.fragments.AlbumDetailFragment;
import app.music.fragments.ArtistDetailFragment;
import app.home.MainFragment;
import app.music.favorites.FavoritesStore;
import app.ui.listeners.ActivityFinishListener;
import app.ui.listeners.AdLoadFailureListener;
import app.ui.listeners.BaseMusicActivity;
import app.ui.listeners.ChildImageBoundsListener;
import app.ui.listeners.UpdateLaterClickListener;
import app.ui.listeners.DismissAndFinishListener;
import app.ui.listeners.DismissDialogListener;
import app.ui.listeners.ExitCountdownTimer;
import app.ui.listeners.NavigationItemListener;
import app.ui.listeners.PanelListenerAdapter;
import app.music.ui.ShareAppListener;
import app.ui.listeners.StartActivityNavigator;
import app.ui.listeners.StartDismissListener;
import app.ui.listeners.StartNativeAdListener;
import app.ui.listeners.WhatsAppShareListener;

import app.util.AppUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import com.app.musicplayer.sliding_panel.SlidingUpPanel_Layout;
import com.bumptech.glide.Glide;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.LatestAppVersion;
import com.github.javiersantos.appupdater.LibraryListener;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.mp3musicplayer.music.player.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartActivity extends BaseMusicActivity {

    /**
     * Read once in onCreate from the active network; onBackPressed shows the custom exit dialog
     * with its ad when true and a plain confirm dialog when false. Static, so every instance
     * shares the last value written.
     */
    public static boolean isOnline;
    /**
     * Points at the latest instance, set in both onCreate and onResume.
     */
    public static StartActivity instance;
    /**
     * Creation time; its day of the month becomes today.
     */
    public Date startDate;
    public UnifiedNativeAdView nativeAdView;
    public AdLoader adLoader;
    public ThemePreferences settings;
    public LinearLayout adPlaceholder;
    public Dialog exitDialog;
    public String action;
    /**
     * Runs the drawer setup that onCreate posts, on the main thread.
     */
    public Handler handler = new Handler();
    public FavoritesStore favoritesStore;
    public Runnable pendingNavigation;
    /**
     * Set in onCreate for a VIEW intent; run once the service is connected, then cleared.
     */
    public Runnable viewIntentTask;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public SlidingUpPanel_Layout slidingPanel;
    /**
     * Shows the album detail fragment for the launch intent's "album_id" extra; getExtras() must
     * not be null, and a missing key gives 0 from Bundle.getLong.
     */
    public Runnable albumNavigator = new Runnable() {
        @Override
        public void run() {
            Log.i("ngn", "navigateAlbum----");
            FragmentManager fragmentManager = StartActivity.this.getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(
                    R.id.fragment_container, AlbumDetailFragment.newInstance(getIntent().getExtras().getLong(
                            "album_id")));
            fragmentTransaction.commit();
        }
    };
    /**
     * Same as albumNavigator, with the artist detail fragment and the "artist_id" extra.
     */
    public Runnable artistNavigator = new Runnable() {
        @Override
        public void run() {
            Log.i("ngn", "navigateArtist----");
            FragmentManager fragmentManager = StartActivity.this.getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(
                    R.id.fragment_container, ArtistDetailFragment.newInstance(getIntent().getExtras().getLong(
                            "artist_id")));
            fragmentTransaction.commit();
        }
    };
    /**
     * Checks the library drawer item and shows MainFragment; commitAllowingStateLoss lets this run
     * even after the activity's state was saved, where commit() would throw.
     */
    public Runnable libraryNavigator = new Runnable() {
        @Override
        public void run() {
            Log.i("ngn", "navigateLibrary----");
            navigationView.getMenu().findItem(R.id.nav_library).setChecked(true);
            FragmentManager fragmentManager = StartActivity.this.getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(
                    R.id.fragment_container, new MainFragment());
            fragmentTransaction.commitAllowingStateLoss();
        }
    };
    public Runnable nowPlayingNavigator = new Runnable() {
        @Override
        public void run() {
            Log.i("ngn", "navigateNowplaying----");
            // The library goes into the container first, so it is what shows beneath the
            // now-playing screen on return.
            libraryNavigator.run();
            startActivity(new Intent(StartActivity.this, NowPlay_Activity.class));
        }
    };
    /**
     * Maps a launch-intent action to the runnable that fills the container; onCreate adds four
     * entries.
     */
    public Map<String, Runnable> navigators = new HashMap<>();
    /**
     * Day of the month taken from startDate, e.g. "04"; compared with the stored "days" value to
     * decide on an update check.
     */
    public String today = "";
    public ImageView albumArt;

    /**
     * Turns a VIEW intent's URI into a file path and opens it. On Android Q and later, a content
     * URI is looked up through MediaStore's DATA column (the file path) in the first row; any
     * other scheme uses the URI path as is; so do older versions for a file or media-store URI. They
     * drop any other URI's first segment and join the rest: segments [external_files, Music, a.mp3]
     * give "/Music/a.mp3". A content URI with no row or no DATA value opens nothing.
     */
    public static void handleViewIntent(StartActivity activity, Intent intent) {
        String path;
        final Uri data = intent.getData();
        Log.i("rrrr", "data----" + data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContentResolver.SCHEME_FILE.equals(data.getScheme())
                || MediaStore.AUTHORITY.equals(data.getAuthority())) {
            if (data != null && ContentResolver.SCHEME_CONTENT.equals(data.getScheme())) {
                Cursor cursor = activity.getContentResolver().query(data, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
                if (cursor == null) {
                    return;
                }
                cursor.moveToFirst();
                // Index 0 is the only projected column, DATA; on an empty cursor moveToFirst just
                // returns false, which the count check catches.
                if (cursor.getCount() == 0 || cursor.getColumnIndex(MediaStore.Audio.Media.DATA) < 0 || cursor.isNull(0)) {
                    cursor.close();
                    return;
                }
                path = cursor.getString(0);
                cursor.close();
            } else {
                path = data.getPath();
            }
            Log.d("cvv", "Chosen path = " + path);
        } else {
            path = "";
            List<String> segments = data.getPathSegments();
            Log.i("ccvv", "pathSegments----" + segments);
            // Rebuild the path without its first segment
            for (int i = 1; i < segments.size(); i++) {
                path = path + "/" + segments.get(i);
                Log.i("ccvv1", "pathSegments.get(i)----" + segments.get(i));
            }

        }

        Log.i("ccvv", "path111----" + path);
        // The path goes straight to MusicUtils.openFile; a URI with a single segment, e.g.
        // [a.mp3], rebuilds to "".
        MusicUtils.openFile(path);
    }

    @Override
    public void onMetaChanged() {
        super.onMetaChanged();
        // Each metadata change loads the same logo drawable into the drawer header image, not any
        // track artwork.
        Glide.with(StartActivity.this).load(R.drawable.music_playerlogo).into(this.albumArt);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        if (viewIntentTask != null) {
            viewIntentTask.run();
            viewIntentTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back works in layers: an expanded panel collapses first, then an open drawer closes, and
        // only then is an exit dialog shown.
        if (slidingPanel.slideState == SlidingUpPanel_Layout.PanelState.EXPANDED) {
            slidingPanel.collapsePanel();
        } else {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else if (isOnline) {
                exitDialog.show();
            } else {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title = "EXIT";
                builder.content = "Are you sure you want to close this app?";
                builder.positiveText = "YES";
                builder.negativeText = "NO";
                builder.onPositiveCallback = new ActivityFinishListener(this);
                builder.onNegativeCallback = new StartDismissListener(this);
                builder.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The action is read before super.onCreate; it picks the first fragment below and marks a
        // VIEW launch.
        this.action = getIntent().getAction();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Log.i("bhbb", "MainActivity-----");
        instance = this;
        this.settings = new ThemePreferences(this);
        this.favoritesStore = FavoritesStore.getInstance(this);
        this.navigators.put("navigate_library", libraryNavigator);
        this.navigators.put("navigate_nowplaying", this.nowPlayingNavigator);
        this.navigators.put("navigate_album", this.albumNavigator);
        this.navigators.put("navigate_artist", this.artistNavigator);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.slidingPanel = findViewById(R.id.sliding_layout);
        this.navigationView = findViewById(R.id.nav_view);
        // The drawer header is inflated in code, and its album_art view is the one onMetaChanged
        // fills.
        this.albumArt = this.navigationView.inflateHeaderView(R.layout.nav_header).findViewById(R.id.album_art);
        NetworkInfo netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Checked once; nothing in this class updates it later.
        isOnline = netInfo != null && netInfo.isConnected();

        // Built on every creation, whether or not Back ever shows it.
        exitDialog = new Dialog(this);
        // Not cancelable, so Back and outside taps do not close it.
        exitDialog.setCancelable(false);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final LinearLayout yesButton = exitDialog.findViewById(R.id.llYes);
        // The Yes button starts disabled and goes, with the dialog, to a countdown of 4000 ms in
        // 1000 ms ticks; the countdown starts here at creation, not when the dialog is first
        // shown.
        yesButton.setEnabled(false);
        new ExitCountdownTimer(this, 4000L, 1000L, exitDialog, yesButton).start();
        exitDialog.findViewById(R.id.llYes).setOnClickListener(new DismissAndFinishListener(this));
        exitDialog.findViewById(R.id.share).setOnClickListener(new ShareAppListener(this));
        exitDialog.findViewById(R.id.share_icon).setOnClickListener(new WhatsAppShareListener(this));
        exitDialog.findViewById(R.id.llNo).setOnClickListener(new DismissDialogListener(this));
        nativeAdView = exitDialog.findViewById(R.id.ad_view);
        adPlaceholder = exitDialog.findViewById(R.id.ivEmptyAdsView);
        // The dialog starts with the placeholder showing and the ad view hidden.
        nativeAdView.setVisibility(View.GONE);
        adPlaceholder.setVisibility(View.VISIBLE);
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        mediaView.setOnHierarchyChangeListener(new ChildImageBoundsListener(this));
        nativeAdView.setMediaView(mediaView);


        // Registering the asset views tells the native ad view which child shows which part of the
        // ad.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));

        // Build the native ad loader for the exit dialog
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(this, getString(R.string.ad_unit_id_native));
        loaderBuilder.forUnifiedNativeAd(new StartNativeAdListener(this));
        loaderBuilder.withAdListener(new AdLoadFailureListener(this));
        AdLoader loader = loaderBuilder.build();
        adLoader = loader;

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // Requests from these two devices are marked as test requests.
        requestBuilder.addTestDevice("7B4C5B176661F1AB4268D55F5DFAC92B");
        requestBuilder.addTestDevice("16F57A66A5B2EEE6A850207082D855A8");
        // build() gives null when the SDK's service call fails: no ad is asked for then.
        if (loader != null) {
            // Asks for one ad now, long before the dialog can be shown.
            loader.loadAds(requestBuilder.build(), 1);
        }

        // The completion callback does nothing, and the ad load above is issued before
        // initialization is even requested.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });

        this.slidingPanel.setPanelSlideListener(new PanelListenerAdapter(this));
        // Posted with zero delay, so the drawer listener and icons are set on a later turn of the
        // main loop, after onCreate returns; setItemIconTintList(null) keeps each icon's own
        // colors instead of the default tint.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartActivity.this.navigationView.setNavigationItemSelectedListener(new NavigationItemListener(StartActivity.this));
                StartActivity.this.navigationView.getMenu().findItem(R.id.nav_library).setIcon(R.drawable.homee);
                StartActivity.this.navigationView.getMenu().findItem(R.id.nav_equalizer).setIcon(R.drawable.equalizer);
                StartActivity.this.navigationView.getMenu().findItem(R.id.nav_themes).setIcon(R.drawable.theme);
                StartActivity.this.navigationView.getMenu().findItem(R.id.nav_ringtone_cutter).setIcon(R.drawable.ringtone_cutter);
                StartActivity.this.navigationView.getMenu().findItem(R.id.nav_genres).setIcon(R.drawable.genres);
                StartActivity.this.navigationView.getMenu().findItem(R.id.nav_favorites).setIcon(R.drawable.favorites);
                StartActivity.this.navigationView.getMenu().findItem(R.id.nav_sleep_timer).setIcon(R.drawable.sleep_timer);
                StartActivity.this.navigationView.getMenu().findItem(R.id.nav_share_app).setIcon(R.drawable.sharee);
                StartActivity.this.navigationView.getMenu().findItem(R.id.nav_settings).setIcon(R.drawable.settings);
                StartActivity.this.navigationView.getMenu().findItem(R.id.nav_rate_us).setIcon(R.drawable.rate_us);
                StartActivity.this.navigationView.setItemIconTintList(null);
            }
        }, 0L);
        // Any action not in the map, including null or VIEW, shows the library; a VIEW launch
        // therefore shows MainFragment first and opens its file once the service connects.
        Runnable runnable = this.navigators.get(this.action);
        if (runnable == null) {
            runnable = this.libraryNavigator;
        }
        runnable.run();
        new LoadQuickControlsTask().execute("");
        FragmentManager fragmentManager = getSupportFragmentManager();
        StartActivityNavigator backStackListener = new StartActivityNavigator(this);
        fragmentManager.addOnBackStackChangedListener(backStackListener);
        // For a VIEW intent, the file is opened once the service is connected (onServiceConnected).
        // A RemoteException from the service call is ignored and the file is opened anyway.
        if (Intent.ACTION_VIEW.equals(this.action)) {
            viewIntentTask = new Runnable() {
                @Override
                public void run() {
                    IMusicService service = MusicUtils.sService;
                    if (service != null) {
                        try {
                            // Removing positions 0 through Integer.MAX_VALUE spans every queue
                            // entry, so the queue is emptied before the file is opened.
                            service.removeTracks(0, Integer.MAX_VALUE);
                        } catch (RemoteException e) {
                            // the file is opened below regardless
                        }
                    }
                    // getIntent() is read when the task runs, not when it was built.
                    handleViewIntent(StartActivity.this, getIntent());
                }
            };

        }
        startDate = new Date();
        // Date.toString gives day name, month, day of month, time, zone and year separated by
        // spaces, so index 2 is the two-digit day of the month, such as "04".
        today = String.valueOf(startDate).split("\\s+")[2];
        // Offline, onCreate ends here with no update check; anything placed below this point does
        // not run offline.
        if (!AppUtils.isOnline(StartActivity.this)) {
            return;
        }
        // The check runs when "days" is empty or holds today's day of the month; any other stored
        // day skips it.
        if (settings.prefs.getString("days", "").equalsIgnoreCase("")
                || settings.prefs.getString("days", "").equalsIgnoreCase(today)) {
            AppUpdaterUtils checker = new AppUpdaterUtils(StartActivity.this);
            checker.updateListener = new UpdateCheckListener();
            checker.latestAppVersion = new LatestAppVersion(checker.context, Boolean.TRUE, checker.updateFrom, null, new LibraryListener(checker));
            checker.latestAppVersion.execute(new Void[0]);
        }
    }

    /**
     * The update check's listener: when the store has a newer version it offers the update, and
     * "later" (UpdateLaterClickListener) stores today's day of the month in "days".
     */
    public class UpdateCheckListener implements AppUpdaterUtils.UpdateListener {
        public final StartActivity outer = StartActivity.this;

        @Override
        public void onSuccess(Update update, Boolean isUpdateAvailable) {
            // No newer version means no dialog.
            if (!isUpdateAvailable) {
                return;
            }
            final Dialog dialog = new Dialog(outer);
            dialog.setContentView(R.layout.custom_alert_dialog_box);
            ((TextView) dialog.findViewById(R.id.dialogtexttt)).setText("A new version of this app is available.");
            dialog.findViewById(R.id.dialogButtoncancel).setOnClickListener(new UpdateLaterClickListener(this, dialog));
            // OK closes the dialog and opens the store listing for this package through a VIEW
            // intent.
            dialog.findViewById(R.id.dialogButtonOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returns true whatever super returns, so the options menu is displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home button is handled here; other items go to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // On the library screen, home opens the drawer; on any other fragment the press goes to
        // the back-press dispatcher, like Back.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to whichever fragment fills the container, which must hold one
        // when a result arrives.
        getSupportFragmentManager().findFragmentById(R.id.fragment_container).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;
        // A "lang" flag of "1" restarts the activity with its own intent and then removes the
        // flag, so the next resume does not restart again.
        if (AppUtils.getFlag(StartActivity.this, "lang").equalsIgnoreCase("1")) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
            AppUtils.removeFlag(StartActivity.this, "lang");
        }
        String flag = AppUtils.getFlag(this, "ScreenFlag");
        // An empty or "0" ScreenFlag means full screen; any other value forces non-full-screen.
        if (flag.equalsIgnoreCase("") || flag.equalsIgnoreCase("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Theme codes "0" to "5" each set a drawer background color, with "1" using the default
        // theme color; any other code keeps the current background.
        if (this.settings.getTheme().equalsIgnoreCase("0")) {
            this.navigationView.setBackgroundResource(R.color.theme1_color);
        } else if (this.settings.getTheme().equalsIgnoreCase("1")) {
            this.navigationView.setBackgroundResource(R.color.defaulttheme_color);
        } else if (this.settings.getTheme().equalsIgnoreCase("2")) {
            this.navigationView.setBackgroundResource(R.color.theme3_color);
        } else if (this.settings.getTheme().equalsIgnoreCase("3")) {
            this.navigationView.setBackgroundResource(R.color.theme4_color);
        } else if (this.settings.getTheme().equalsIgnoreCase("4")) {
            this.navigationView.setBackgroundResource(R.color.theme2_color);
        } else if (this.settings.getTheme().equalsIgnoreCase("5")) {
            this.navigationView.setBackgroundResource(R.color.theme5_color);
        }
    }
}

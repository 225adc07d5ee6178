/*
 * Home screen fragment that sets up a toolbar, an optional banner ad, and a five-tab pager tied to
 * a TabLayout, then picks the starting tab. onCreate loads AppPrefs, and onCreateView builds the
 * views, ThemePreferences and the pager adapter. onViewCreated chooses the first page, onResume
 * paints the content background from the theme code, and onPause may store the current page index
 * in shared preferences for the next start. The lifecycle order matters: onResume needs the
 * themeSettings and contentLayout that onCreateView sets, and onPause and onViewCreated throw if
 * onCreate has not set settings. A static list of page transformer classes is filled once when the
 * class loads.
 */
package app.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.ToxicBakery.viewpager.transforms.CubeInTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.ToxicBakery.viewpager.transforms.DrawerTransformer;
import com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer;
import com.ToxicBakery.viewpager.transforms.FlipVerticalTransformer;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ToxicBakery.viewpager.transforms.ScaleInOutTransformer;
import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.ToxicBakery.viewpager.transforms.TabletTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.mp3musicplayer.music.player.R;

import app.music.MusicUtils;
import app.music.ThemePreferences;
import app.prefs.AppPrefs;
import util.ads.AdUtils;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment {
    /**
     * Filled by the static block when the class loads and shared by every instance. Entries keep
     * insertion order, so index 0 is DefaultTransformer and index 4 is CubeOutTransformer, which
     * onCreateView reads.
     */
    public static final ArrayList<TransformerEntry> pageTransformers = new ArrayList<>();
    /**
     * Static, so each onCreateView call replaces the toolbar that every instance sees with the
     * most recently inflated one.
     */
    public static Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public AdView adView;
    public RelativeLayout contentLayout;
    public RelativeLayout adContainer;
    public AppPrefs settings;
    public ThemePreferences themeSettings;

    /**
     * Pairs a transformer class with its simple name so the class can be created later by
     * reflection; toString returns the name, so a list widget showing entries shows that name.
     */
    public static final class TransformerEntry {
        public final String simpleName;
        public final Class<? extends ViewPager.PageTransformer> transformerClass;

        public TransformerEntry(Class<? extends ViewPager.PageTransformer> cls) {
            this.transformerClass = cls;
            this.simpleName = cls.getSimpleName();
        }

        @Override
        public String toString() {
            return this.simpleName;
        }
    }

    /**
     * fragments and titles are parallel lists, so the title at position i labels the fragment at
     * position i. Callers must add to both in step, because getPageTitle indexes titles at the
     * same position that getCount takes from fragments.
     */
    public static class MainPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onPause and onViewCreated depend on this being non-null and throw otherwise, so it must
        // be set before the view is built.
        settings = AppPrefs.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        themeSettings = new ThemePreferences(getActivity());
        adContainer = rootView.findViewById(R.id.ad_view);
        contentLayout = rootView.findViewById(R.id.main_content);
        toolbar = rootView.findViewById(R.id.main_toolbar);
        toolbar.setVisibility(View.VISIBLE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        supportActionBar.setHomeAsUpIndicator(R.drawable.menu_ic);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(R.string.music_player);
        // The container stays GONE unless the listener below fires onAdLoaded(). With ads disabled it never
        // appears.
        adContainer.setVisibility(View.GONE);
        // When ads are off, adView stays null and nothing is added to the container.
        if (AdUtils.shouldShowAds(getActivity())) {
            this.adView = new AdView(getActivity());
            this.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            this.adView.setAdSize(AdSize.BANNER);
            this.adContainer.addView(this.adView);
            this.adView.loadAd(new AdRequest.Builder().build());
            this.adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                }
            });
        }
        this.viewPager = rootView.findViewById(R.id.viewpager);
        if (this.viewPager != null) {
            // The order of the adds below sets the tab indexes: 0 Albums, 1 Artists, 2 Songs, 3
            // Playlists, 4 Directory. onViewCreated relies on index 2 being Songs.
            MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getChildFragmentManager());
            AlbumsFragment albumsFragment = new AlbumsFragment();
            String albumsTitle = getString(R.string.albums);
            mainPagerAdapter.fragments.add(albumsFragment);
            mainPagerAdapter.titles.add(albumsTitle);
            ArtistsFragment artistsFragment = new ArtistsFragment();
            String artistsTitle = getString(R.string.artists);
            mainPagerAdapter.fragments.add(artistsFragment);
            mainPagerAdapter.titles.add(artistsTitle);
            SongFragment songFragment = new SongFragment();
            String songsTitle = getString(R.string.songs);
            mainPagerAdapter.fragments.add(songFragment);
            mainPagerAdapter.titles.add(songsTitle);
            PlaylistFragment playlistFragment = new PlaylistFragment();
            String playlistsTitle = getString(R.string.playlists);
            mainPagerAdapter.fragments.add(playlistFragment);
            mainPagerAdapter.titles.add(playlistsTitle);
            DirectoryFragment directoryFragment = new DirectoryFragment();
            String directoryTitle = getString(R.string.directory);
            mainPagerAdapter.fragments.add(directoryFragment);
            mainPagerAdapter.titles.add(directoryTitle);
            this.viewPager.setAdapter(mainPagerAdapter);
            // Keeps two pages on each side of the current one alive; from Songs at index 2 this
            // keeps all five pages, and from Albums it keeps pages 0 to 2.
            this.viewPager.setOffscreenPageLimit(2);
            try {
                // Entry 4 is CubeOutTransformer, created through its no-argument constructor. If
                // reflection fails, the exception is printed and the pager keeps its default
                // paging; true asks the pager to draw its pages in reverse order.
                this.viewPager.setPageTransformer(true, pageTransformers.get(4).transformerClass.newInstance());
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }
        this.tabLayout = rootView.findViewById(R.id.tabs);
        // Builds one tab for each adapter page, labelled by getPageTitle. If the layout had no
        // pager, viewPager is null here.
        this.tabLayout.setupWithViewPager(this.viewPager);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ViewPager viewPager;
        int pageIndex;
        // While music is playing, the pager opens on the saved index, which defaults to 0
        // (Albums); otherwise it opens on Songs at index 2. For example, a saved value of 3 opens
        // Playlists only while a track is playing.
        if (MusicUtils.isPlaying()) {
            viewPager = this.viewPager;
            if (settings != null) {
                // The value is read from the static AppPrefs.preferences; the settings instance is
                // only checked for null.
                pageIndex = AppPrefs.preferences.getInt("start_page_index", 0);
            } else {
                // Throwing null raises a NullPointerException, so a missing settings object stops
                // the view setup here.
                throw null;
            }
        } else {
            viewPager = this.viewPager;
            pageIndex = 2;
        }
        viewPager.setCurrentItem(pageIndex);
    }

    @Override
    public void onResume() {
        RelativeLayout relativeLayout;
        int backgroundRes;
        super.onResume();
        // Theme codes map to backgrounds: "0" theme1, "1" img_background1, "2" theme3, "3" theme4,
        // "4" theme2, "5" theme5. Any other code returns early and leaves the current background
        // unchanged.
        if (themeSettings.getTheme().equalsIgnoreCase("0")) {
            relativeLayout = this.contentLayout;
            backgroundRes = R.drawable.theme1;
        } else if (themeSettings.getTheme().equalsIgnoreCase("1")) {
            relativeLayout = this.contentLayout;
            backgroundRes = R.drawable.img_background1;
        } else if (themeSettings.getTheme().equalsIgnoreCase("2")) {
            relativeLayout = this.contentLayout;
            backgroundRes = R.drawable.theme3;
        } else if (themeSettings.getTheme().equalsIgnoreCase("3")) {
            relativeLayout = this.contentLayout;
            backgroundRes = R.drawable.theme4;
        } else if (themeSettings.getTheme().equalsIgnoreCase("4")) {
            relativeLayout = this.contentLayout;
            backgroundRes = R.drawable.theme2;
        } else if (!themeSettings.getTheme().equalsIgnoreCase("5")) {
            return;
        } else {
            relativeLayout = this.contentLayout;
            backgroundRes = R.drawable.theme5;
        }
        relativeLayout.setBackgroundResource(backgroundRes);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (settings == null) {
            throw null;
        } else if (AppPrefs.preferences.getBoolean("start_page_preference_latopened", true)) {
            AppPrefs appPrefs = settings;
            // The index is read as the fragment pauses, so the tab last shown is what
            // onViewCreated restores next time, if music is playing then.
            int currentItem = this.viewPager.getCurrentItem();
            if (appPrefs != null) {
                SharedPreferences.Editor editor = AppPrefs.preferences.edit();
                editor.putInt("start_page_index", currentItem);
                // apply writes in the background. The value is read back only in a later
                // onViewCreated.
                editor.apply();
                return;
            }
            throw null;
        }
    }

    static {
        // Insertion order defines the indexes, and onCreateView hard-codes index 4. Adding or
        // reordering entries above CubeOutTransformer changes the transition used.
        pageTransformers.add(new TransformerEntry(DefaultTransformer.class));
        pageTransformers.add(new TransformerEntry(AccordionTransformer.class));
        pageTransformers.add(new TransformerEntry(BackgroundToForegroundTransformer.class));
        pageTransformers.add(new TransformerEntry(CubeInTransformer.class));
        pageTransformers.add(new TransformerEntry(CubeOutTransformer.class));
        pageTransformers.add(new TransformerEntry(DepthPageTransformer.class));
        pageTransformers.add(new TransformerEntry(DrawerTransformer.class));
        pageTransformers.add(new TransformerEntry(FlipHorizontalTransformer.class));
        pageTransformers.add(new TransformerEntry(FlipVerticalTransformer.class));
        pageTransformers.add(new TransformerEntry(ForegroundToBackgroundTransformer.class));
        pageTransformers.add(new TransformerEntry(RotateDownTransformer.class));
        pageTransformers.add(new TransformerEntry(RotateUpTransformer.class));
        pageTransformers.add(new TransformerEntry(ScaleInOutTransformer.class));
        pageTransformers.add(new TransformerEntry(StackTransformer.class));
        pageTransformers.add(new TransformerEntry(TabletTransformer.class));
        pageTransformers.add(new TransformerEntry(ZoomInTransformer.class));
    }
}

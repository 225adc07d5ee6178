/*
 * Lets the user browse six background images in a swipeable pager and save one as the app theme.
 * onCreate builds the image list, attaches a page-transition animation and an inner PagerAdapter,
 * and opens on the saved page or page 3. Each page selection stores the index in CurrentTheme and
 * previews that image as the screen background, and the check menu item writes CurrentTheme to
 * ThemePreferences under "theme" before closing. The stored value is a page index string "0" to
 * "5", and every if-chain here maps it to the same drawable as the list order in onCreate, so the
 * two must be kept in step.
 */
package com.app.musicplayer.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;

import app.music.ThemePreferences;
import app.music.player.model.ThemeImage;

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

import com.bumptech.glide.Glide;
import com.mp3musicplayer.music.player.R;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class Themes_Activity extends AppCompatActivity {
    public ViewPager viewPager;
    public List<ThemeImage> themes;
    public ThemePagerAdapter adapter;
    public ThemePreferences preferences;
    public LinearLayout backgroundLayout;
    /**
     * Catalogue of page-transition animations, filled once in the static block; onCreate picks one
     * by position, so the order of entries matters.
     */
    public static final ArrayList<TransformerEntry> items = new ArrayList();
    /**
     * Holds the page index as a string. onCreate sets it to the page shown first and the
     * page-selection callback to each page selected, so it is the page in view.
     */
    public String CurrentTheme = "0";

    static {
        // Positions run from 0 (DefaultTransformer) to 15 (ZoomInTransformer); position 5 is
        // DepthPageTransformer, the one onCreate uses.
        items.add(new TransformerEntry(DefaultTransformer.class));
        items.add(new TransformerEntry(AccordionTransformer.class));
        items.add(new TransformerEntry(BackgroundToForegroundTransformer.class));
        items.add(new TransformerEntry(CubeInTransformer.class));
        items.add(new TransformerEntry(CubeOutTransformer.class));
        items.add(new TransformerEntry(DepthPageTransformer.class));
        items.add(new TransformerEntry(DrawerTransformer.class));
        items.add(new TransformerEntry(FlipHorizontalTransformer.class));
        items.add(new TransformerEntry(FlipVerticalTransformer.class));
        items.add(new TransformerEntry(ForegroundToBackgroundTransformer.class));
        items.add(new TransformerEntry(RotateDownTransformer.class));
        items.add(new TransformerEntry(RotateUpTransformer.class));
        items.add(new TransformerEntry(ScaleInOutTransformer.class));
        items.add(new TransformerEntry(StackTransformer.class));
        items.add(new TransformerEntry(TabletTransformer.class));
        items.add(new TransformerEntry(ZoomInTransformer.class));
    }


    /**
     * Pairs a PageTransformer class with its simple class name, which toString returns for
     * display.
     */
    public static final class TransformerEntry {
        public final String name;
        public final Class<? extends ViewPager.PageTransformer> transformerClass;

        /**
         * transformerClass must have an accessible no-argument constructor, because onCreate creates it
         * with newInstance().
         */
        public TransformerEntry(final Class<? extends ViewPager.PageTransformer> transformerClass) {
            this.transformerClass = transformerClass;
            name = transformerClass.getSimpleName();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Home closes the screen without saving anything. The check item persists the page in view,
     * applies its background, shows a toast and finishes. Both cases then fall through to the
     * superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:finish();break;

            case R.id.check:
                // commit() writes the preference synchronously, so the new value is stored before
                // finish() and before any screen reads it on resume.
                preferences.editor.putString("theme", CurrentTheme);
                preferences.editor.commit();
                // Same index-to-drawable mapping as the themes list built in onCreate. A value
                // outside "0" to "5" matches no branch and leaves the background unchanged.
                if(CurrentTheme.equalsIgnoreCase("0")){
                    backgroundLayout.setBackgroundResource(R.drawable.theme1);
                }else if(CurrentTheme.equalsIgnoreCase("1")){
                    backgroundLayout.setBackgroundResource(R.drawable.img_background1);
                }else if(CurrentTheme.equalsIgnoreCase("2")){
                    backgroundLayout.setBackgroundResource(R.drawable.theme3);
                }else if(CurrentTheme.equalsIgnoreCase("3")){
                    backgroundLayout.setBackgroundResource(R.drawable.theme4);
                }else if(CurrentTheme.equalsIgnoreCase("4")){
                    backgroundLayout.setBackgroundResource(R.drawable.theme2);
                }else if(CurrentTheme.equalsIgnoreCase("5")){
                    backgroundLayout.setBackgroundResource(R.drawable.theme5);
                }

                Toast.makeText(this, "Theme Applied Successfully", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the page list, sets up the pager with its transformer, adapter and dot indicator,
     * restores the saved page and then starts listening for page changes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);

        themes = new ArrayList<ThemeImage>();
        preferences=new ThemePreferences(this);
        backgroundLayout=findViewById(R.id.themesactivity_bg);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar=getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("Themes");

        // List order defines the page index that is saved as the theme: 0 is theme1, 1 is
        // img_background1, 2 is theme3, 3 is theme4, 4 is theme2 and 5 is theme5.
        themes.add(new ThemeImage(R.drawable.theme1));
        themes.add(new ThemeImage(R.drawable.img_background1));
        themes.add(new ThemeImage(R.drawable.theme3));
        themes.add(new ThemeImage(R.drawable.theme4));
        themes.add(new ThemeImage(R.drawable.theme2));
        themes.add(new ThemeImage(R.drawable.theme5));

        viewPager = findViewById(R.id.viewpager);
        CircleIndicator indicator = findViewById(R.id.indicator_custom);


        if (viewPager != null) {
            // Keeps up to two pages on each side of the current one inflated, so swiping to a
            // neighbour does not reload its image.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setCurrentItem(2);

            try {
                // Creates the transformer reflectively from the catalogue; index 5 yields a
                // DepthPageTransformer. Passing true asks ViewPager to draw pages from last to
                // first, as that transformer's overlap needs.
                final ViewPager.PageTransformer transformer = items.get(5).transformerClass.newInstance();
                viewPager.setPageTransformer(true, transformer);
            } catch (final InstantiationException e) {
                // If the class cannot be created, the stack trace is printed and the pager keeps
                // its default slide with no transformer.
                e.printStackTrace();
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        adapter = new ThemePagerAdapter(this, themes);
        viewPager.setAdapter(adapter);

        indicator.setViewPager(viewPager);

        // An empty saved theme means none was ever chosen, so the pager opens on page 3. Otherwise
        // the stored index string, for example "4", is parsed and shown.
        if(preferences.getTheme().equalsIgnoreCase("")){
            viewPager.setCurrentItem(3);
        }else{
            viewPager.setCurrentItem(Integer.parseInt(preferences.getTheme()));
        }
        // The page shown at the start is the one the check item saves until another is selected.
        CurrentTheme = String.valueOf(viewPager.getCurrentItem());

        // The listener is registered after the initial setCurrentItem, so that first jump does not
        // trigger the preview. The starting background comes from onResume instead.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected page so the check item saves it. For example, swiping to
                // page 2 stores "2" and previews theme3.
                CurrentTheme=String.valueOf(position);

                if(CurrentTheme.equalsIgnoreCase("0")){
                    backgroundLayout.setBackgroundResource(R.drawable.theme1);
                }else if(CurrentTheme.equalsIgnoreCase("1")){
                    backgroundLayout.setBackgroundResource(R.drawable.img_background1);
                }else if(CurrentTheme.equalsIgnoreCase("2")){
                    backgroundLayout.setBackgroundResource(R.drawable.theme3);
                }else if(CurrentTheme.equalsIgnoreCase("3")){
                    backgroundLayout.setBackgroundResource(R.drawable.theme4);
                }else if(CurrentTheme.equalsIgnoreCase("4")){
                    backgroundLayout.setBackgroundResource(R.drawable.theme2);
                }else if(CurrentTheme.equalsIgnoreCase("5")){
                    backgroundLayout.setBackgroundResource(R.drawable.theme5);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Supplies one inflated page per ThemeImage. The page view itself is the key object, which is
     * what the identity check in isViewFromObject relies on.
     */
    public class ThemePagerAdapter extends PagerAdapter {
        public Context context;
        /**
         * Inside this adapter, items means this theme list, not the outer static transformer list
         * that it shadows.
         */
        public List<ThemeImage> items;
        public LayoutInflater inflater;

        public ThemePagerAdapter(Context context, List<ThemeImage> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This is an identity check against the object returned by instantiateItem(). The cast requires the
            // root of item_themes to be a RelativeLayout, otherwise it throws ClassCastException.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is fetched again for every page and kept in the field.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The page is inflated without attaching it so that its layout parameters come from
            // the container. It is then added by hand, and destroyItem removes it.
            View view = inflater.inflate(R.layout.item_themes, container, false);
            // Glide loads the page's drawable into its ImageView asynchronously.
            Glide.with(context).load(items.get(position).drawableId).into((ImageView) view.findViewById(R.id.themes_img));
            ((ViewPager) container).addView(view);

            return view;
        }

        /**
         * Removes the view that instantiateItem added; the cast expects the same RelativeLayout
         * root.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }

    }

    /**
     * Adds menu_theme, which supplies the check item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_theme, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Reapplies the full-screen preference and the saved theme background each time the screen
     * returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        String flag = AppUtils.getFlag(this, "ScreenFlag");
        // An empty or "0" ScreenFlag means full screen; any other value forces the status bar to
        // show. Each branch clears the opposite flag so that both are never set together.
        if (flag.equalsIgnoreCase("") || flag.equalsIgnoreCase("0")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Shows the saved theme as the background. An empty or unknown value matches no branch and
        // keeps the layout's own background.
        if(preferences.getTheme().equalsIgnoreCase("0")){
            backgroundLayout.setBackgroundResource(R.drawable.theme1);
        }else if(preferences.getTheme().equalsIgnoreCase("1")){
            backgroundLayout.setBackgroundResource(R.drawable.img_background1);
        }else if(preferences.getTheme().equalsIgnoreCase("2")){
            backgroundLayout.setBackgroundResource(R.drawable.theme3);
        }else if(preferences.getTheme().equalsIgnoreCase("3")){
            backgroundLayout.setBackgroundResource(R.drawable.theme4);
        }else if(preferences.getTheme().equalsIgnoreCase("4")){
            backgroundLayout.setBackgroundResource(R.drawable.theme2);
        }else if(preferences.getTheme().equalsIgnoreCase("5")){
            backgroundLayout.setBackgroundResource(R.drawable.theme5);
        }
    }
}

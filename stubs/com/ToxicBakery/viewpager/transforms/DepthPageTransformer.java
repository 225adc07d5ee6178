// Stand-in for the page-transformer library's DepthPageTransformer,
// which is served only for the old support library: an androidx ViewPager.PageTransformer where the
// left page slides out as usual; the right page fades and shrinks into the depth. Position: 0 the
// page in view, -1 one page to the left, 1 one page to the right.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position <= 0f) {
            page.setTranslationX(0f);
            page.setAlpha(1f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            float scale = 0.75f + 0.25f * Math.max(0f, 1f - position);
            page.setTranslationX(-page.getWidth() * position);
            page.setAlpha(Math.max(0f, 1f - position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}

// Stand-in for the page-transformer library's CubeOutTransformer, which
// is served only for the old support library: an androidx ViewPager.PageTransformer where pages
// turn outward, as the outside faces of a cube. Position: 0 the page in view, -1 one page to the
// left, 1 one page to the right.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CubeOutTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
    }
}

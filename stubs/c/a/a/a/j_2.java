// Stand-in for the page-transformer library's FlipVerticalTransformer (compiled name c.a.a.a.j_2),
// which is served only for the old support library: an androidx ViewPager.PageTransformer where
// pages flip around their horizontal axis, the back half hidden. Position: 0 the page in view, -1
// one page to the left, 1 one page to the right.
package c.a.a.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class j_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-page.getWidth() * position);
        page.setCameraDistance(page.getHeight() * 20f);
        page.setRotationX(-180f * position);
        page.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
    }
}

// Stand-in for the page-transformer library's ZoomInTransformer (compiled name c.a.a.a.q), which is
// served only for the old support library: an androidx ViewPager.PageTransformer where the page
// coming in zooms up from small, the page going out zooms away. Position: 0 the page in view, -1
// one page to the left, 1 one page to the right.
package c.a.a.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class q implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(0f, position < 0 ? 1f + position : Math.abs(1f - position));
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(position < -1f || position >= 1f ? 0f : 1f - Math.abs(position) * 0.5f);
    }
}

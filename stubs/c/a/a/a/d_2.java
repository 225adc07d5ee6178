// Stand-in for the page-transformer library's CubeInTransformer (compiled name c.a.a.a.d_2), which
// is served only for the old support library: an androidx ViewPager.PageTransformer where pages
// turn inward, as the inside faces of a cube. Position: 0 the page in view, -1 one page to the
// left, 1 one page to the right.
package c.a.a.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class d_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position > 0 ? 0f : page.getWidth());
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(-90f * position);
    }
}

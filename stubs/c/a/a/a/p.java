// Stand-in for the page-transformer library's TabletTransformer (compiled name c.a.a.a.p), which is
// served only for the old support library: an androidx ViewPager.PageTransformer where pages turn a
// little around their centre line, like tablets on a shelf. Position: 0 the page in view, -1 one
// page to the left, 1 one page to the right.
package c.a.a.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class p implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(-30f * position);
    }
}

// Stand-in for the page-transformer library's DrawerTransformer (compiled name c.a.a.a.h_2), which
// is served only for the old support library: an androidx ViewPager.PageTransformer where the right
// page slides in at half speed from under the left one, like a drawer. Position: 0 the page in
// view, -1 one page to the left, 1 one page to the right.
package c.a.a.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class h_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(position <= 0f ? 0f : -page.getWidth() * position * 0.5f);
    }
}

// Stand-in for the page-transformer library's AccordionTransformer (compiled name c.a.a.a.b_2):
// MainFragment and Themes_Activity list it but never create it, so its transformPage does nothing.
package c.a.a.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class b_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}

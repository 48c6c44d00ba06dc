// Stand-in for the design library's TabLayout under the shrunk member names the app calls: a row
// of the pager's page titles. A tap on a title tells each listener added with a(b): a(e) for the
// tab now selected, b(e) for the one left, c(e) when the selected tab is tapped again.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    private final List<b> listeners = new ArrayList<>();
    private final List<e> tabs = new ArrayList<>();
    private e selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        removeAllViews();
        tabs.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            final e tab = new e(position);
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(position));
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 24, 0, 24);
            title.setOnClickListener(v -> select(tab));
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        mark(tabs.get(viewPager.getCurrentItem()));
    }

    public void a(b listener) {
        listeners.add(listener);
    }

    private void select(e tab) {
        e previous = selected;
        mark(tab);
        for (b listener : listeners) {
            if (tab == previous) {
                listener.c(tab);
            } else {
                listener.b(previous);
                listener.a(tab);
            }
        }
    }

    /** The selected title stands on a darker ground than the others. */
    private void mark(e tab) {
        selected = tab;
        for (int position = 0; position < getChildCount(); position++) {
            getChildAt(position).setBackgroundColor(position == tab.position ? 0xFFBDBDBD : 0xFFEEEEEE);
        }
    }

    public interface b {
        void a(e tab);

        void b(e tab);

        void c(e tab);
    }

    public static class e {

        private final int position;

        e(int position) {
            this.position = position;
        }

        public int c() {
            return position;
        }
    }
}

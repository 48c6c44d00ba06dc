// Stand-in for the shrunk name of the support library's FragmentPagerAdapter: a(int) is getItem,
// b() is getCount and c(int) is getPageTitle.
package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class r extends FragmentPagerAdapter {

    public r(n fragmentManager) {
        super(fragmentManager.manager);
    }

    public abstract i a(int position);

    public abstract int b();

    public CharSequence c(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }
}

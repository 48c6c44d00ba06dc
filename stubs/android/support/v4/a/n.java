// Stand-in for the shrunk name of the support library's FragmentManager: it carries the real one
// from android.support.v7.app.c.f() to the pager adapter r.
package android.support.v4.a;

import android.support.v4.app.FragmentManager;

public class n {

    final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }
}

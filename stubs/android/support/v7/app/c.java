// Stand-in for the shrunk name of the support library's AppCompatActivity: f() is
// getSupportFragmentManager().
package android.support.v7.app;

import android.support.v4.a.n;

public class c extends AppCompatActivity {

    public n f() {
        return new n(getSupportFragmentManager());
    }
}

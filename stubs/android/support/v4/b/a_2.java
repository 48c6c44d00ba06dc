// Stand-in for the shrunk name of the support library's ContextCompat: a(Context, String) is
// checkSelfPermission.
package android.support.v4.b;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class a_2 extends ContextCompat {

    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}

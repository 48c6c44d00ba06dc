// Stand-in for the shrunk name of the support library's ActivityCompat: a(Activity, String) is
// shouldShowRequestPermissionRationale.
package android.support.v4.a;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class a extends ActivityCompat {

    public static boolean a(Activity activity, String permission) {
        return shouldShowRequestPermissionRationale(activity, permission);
    }
}

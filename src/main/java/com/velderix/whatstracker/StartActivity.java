/*
 * Shows a splash screen, then after a fixed delay checks runtime permissions and opens the main
 * screen. From Android M on, it checks four permissions for storage, contacts and accounts and
 * requests them under code 123 if any is missing. The result callback opens MainActivity only when
 * all four are granted, and asks again if the request was cancelled. On older versions it goes
 * straight to MainActivity. Every path that opens the main screen also finishes this activity, so
 * Back does not return to the splash.
 */
package com.velderix.whatstracker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class StartActivity extends Activity {

    /**
     * Below M, permissions are granted at install time, so no runtime check is made.
     */
    private void continueToMain() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void checkAndRequestPermissions() {
        int storageReadStatus = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int contactStatus = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS);
        int writeStatus = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int accountStatus = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.GET_ACCOUNTS);

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals
        // PERMISSION_GRANTED only when all four are granted. For example, one denial gives -1 and
        // two give -2.
        if (storageReadStatus
                + contactStatus
                + writeStatus
                + accountStatus
                != PackageManager.PERMISSION_GRANTED) {
            // Both branches issue a request for the same four permissions; whether a rationale is
            // due only changes their order in the array.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.GET_ACCOUNTS,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_CONTACTS},
                            123);
                }

            } else {
                //No explanation needed, we can request the permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.GET_ACCOUNTS},
                            123);
                }
            }
        } else {
            //Permission has already been granted
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wt_splash);

        // The Handler binds to the main thread's looper, so continueToMain runs on the UI thread
        // after 2900 ms.
        new Handler().postDelayed(new StartDelayTask(), 2900);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the request code used by this activity's own requests is handled; other codes
            // fall through and are ignored.
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {

                    // The four results are read by position. If any of them is denied, nothing
                    // else happens and the splash stays on screen.
                    boolean storageReadGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean contactGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean writeGranted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean getAccountGranted = grantResults[3] == PackageManager.PERMISSION_GRANTED;

                    // All permissions granted: continue to the main screen
                    if (contactGranted && storageReadGranted && writeGranted && getAccountGranted) {

                        startActivity(new Intent(this, MainActivity.class));
                        finish();

                    }

                } else {
                    // Request cancelled: ask again
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_CONTACTS,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.GET_ACCOUNTS},
                                123);
                    }
                }
            }
        }
    }

    /**
     * Posted from onCreate so that the permission check starts only after the splash delay.
     */
    class StartDelayTask implements Runnable {
        @Override
        public void run() {
            StartActivity.this.continueToMain();
        }
    }

}

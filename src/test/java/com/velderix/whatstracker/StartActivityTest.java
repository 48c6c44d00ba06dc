/*
 * Tests the splash's timing and permission flow: with all four permissions already granted, it
 * opens the main screen at 2900 ms and finishes; one denial keeps it open with nothing started;
 * and a cancelled request is asked again with code 123. The answer helper replays the system's
 * reply to the recorded request.
 */
package com.velderix.whatstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Order matters: answer sends these names beside the results, so "0, -1, 0, 0" denies
     * READ_CONTACTS, the second one.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS};

    private final Application app = RuntimeEnvironment.getApplication();

    private StartActivity launchAndWaitOutSplash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, StartActivity.class);
        // Measured from launch, so looper time already spent by setup is not waited twice.
        long launched = SystemClock.uptimeMillis();
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // If setup used 5 ms, this idles 2894 ms to reach 2899 ms after launch; nothing may start
        // yet, and the next millisecond reaches 2900.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(launched + 2899 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return splash;
    }

    @Test
    public void allGrantedOpensMainAfterTheSplash() {
        // Granted before launch, so the main screen opens without any request being answered.
        shadowOf(app).grantPermissions(PERMISSIONS);

        StartActivity splash = launchAndWaitOutSplash();

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Answers the permission request as the system does: the results, or none when cancelled. */
    private void answer(StartActivity splash, int... results) {
        // The request is recorded as a started activity, so the next started intent is the request
        // itself, which receiveResult has to be given.
        Intent request = shadowOf(app).getNextStartedActivity();
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED; no results gives a null data
        // intent, the way a cancelled request comes back.
        Intent answer = results.length == 0 ? null : new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, answer);
    }

    @Test
    public void oneDeniedStaysOnTheSplash() {
        StartActivity splash = launchAndWaitOutSplash();
        assertEquals(123, shadowOf(splash).getLastRequestedPermission().requestCode);

        answer(splash, 0, -1, 0, 0);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void cancelledRequestAsksAgain() {
        StartActivity splash = launchAndWaitOutSplash();
        PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();

        answer(splash);

        PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        // A different request object shows it was asked again, with the same code and all four
        // permissions.
        assertNotSame(first, again);
        assertEquals(123, again.requestCode);
        assertEquals(4, again.requestedPermissions.length);
    }
}

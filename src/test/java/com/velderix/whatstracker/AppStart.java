/*
 * Runs the app once from start to main screen under Robolectric with native graphics. It fills an
 * in-memory contacts provider from a text file, launches the splash through a launcher intent,
 * waits out its delay, and grants and answers the permission request. It then builds the main
 * screen from the intent the splash started, prints the tab titles and each row of the open page's
 * list, and saves PNG screenshots of both screens under target/.
 */
package com.velderix.whatstracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import phone.ContactsProvider;

/**
 * The start command (see README), not a test: starts the app as a phone's launcher does, with the
 * contacts stand-in filled from a text file, prints the main screen and writes screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider under the contacts authority so the app's contact queries reach
        // it; this has to come before any activity is built.
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // One raw contact a line: the account type, a space, the display name.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("contacts", "stubs/contacts.txt")))) {
            // The limit of 2 keeps spaces inside the name: "com.whatsapp Ann Lee" gives the type
            // com.whatsapp and the name "Ann Lee". Blank lines and lines without a space give one
            // field and are skipped.
            String[] fields = line.trim().split(" ", 2);
            if (fields.length == 2) {
                ContentValues contact = new ContentValues();
                contact.put(RawContacts.ACCOUNT_TYPE, fields[0]);
                contact.put(RawContacts.DISPLAY_NAME_PRIMARY, fields[1]);
                contacts.insert(RawContacts.CONTENT_URI, contact);
            }
        }

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, StartActivity.class);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        screenshot(splash, "splash.png");
        // Advances the main looper's clock so the splash's delayed step runs; StartActivityTest
        // expects nothing started 2899 ms after launch and the next screen at 2900.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));

        // The user allows every permission that the splash asks for.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // The permission request is recorded as a started activity, so it is answered here; the
        // zero-filled results array means PERMISSION_GRANTED for every asked name.
        shadowOf(splash).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));

        // After the permission result, the next started intent is the one the splash sent for the
        // main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        ViewGroup tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.viewpager);
        System.out.println("Tabs:" + texts(tabs));
        // Takes the first ListView found, depth first, in the pager's child at the current item's
        // index.
        ListView open = find(pager.getChildAt(pager.getCurrentItem()));
        ListAdapter rows = open.getAdapter();
        System.out.println("Open tab: " + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        for (int row = 0; row < rows.getCount(); row++) {
            // A null convertView makes the adapter build a fresh row for each position.
            System.out.println(" " + texts(rows.getView(row, null, open)));
        }
        screenshot(main, "main.png");
    }

    /**
     * Joins every TextView's text depth first, each after a space and with newlines turned into
     * spaces: a row holding "Ann" and "3\nhours ago" gives " Ann 3 hours ago". A view with no
     * TextView inside gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return " " + ((TextView) view).getText().toString().replace('\n', ' ');
        }
        StringBuilder texts = new StringBuilder();
        for (int child = 0; view instanceof ViewGroup && child < ((ViewGroup) view).getChildCount(); child++) {
            texts.append(texts(((ViewGroup) view).getChildAt(child)));
        }
        return texts.toString();
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ListView found = null;
        // The found == null test stops the walk at the first match; the result stays null when
        // there is no ListView.
        for (int child = 0; view instanceof ViewGroup && found == null && child < ((ViewGroup) view).getChildCount(); child++) {
            found = find(((ViewGroup) view).getChildAt(child));
        }
        return found;
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view's laid-out size; createBitmap throws when either size is zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory has to exist, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/" + name)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/" + name);
    }
}

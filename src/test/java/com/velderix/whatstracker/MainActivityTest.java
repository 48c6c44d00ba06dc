/*
 * Tests the main screen against an in-memory contacts provider: tab switching, what the contact,
 * visited and visitor lists show, the coin-priced reveal on a visitor row, the back dialog's two
 * buttons, and when the rate prompt appears. Before each test, setUp clears PrefsHelper's cached
 * preferences through reflection and registers a fresh provider, so coins and contacts do not
 * carry over between tests. The helpers add raw contacts through the app's content resolver, read
 * row texts, and press dialog buttons and then drain the main looper.
 */
package com.velderix.whatstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import phone.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // PrefsHelper keeps its first preferences for the process; each test has new ones.
        Field prefs = PrefsHelper.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // The null target makes this a static field access, and the null value clears what an
        // earlier test left there.
        prefs.set(null, null);
        // A fresh provider with an empty table, registered before any activity builds, since the
        // lists are already filled once setup returns.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /**
     * Each name becomes its own raw contact under the given account type; only com.whatsapp ones
     * are expected in the contact tab.
     */
    private void addContacts(String accountType, String... names) {
        for (String name : names) {
            ContentValues contact = new ContentValues();
            contact.put(RawContacts.ACCOUNT_TYPE, accountType);
            contact.put(RawContacts.DISPLAY_NAME_PRIMARY, name);
            app.getContentResolver().insert(RawContacts.CONTENT_URI, contact);
        }
    }

    private static ListView list(MainActivity main, int id) {
        return main.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Dialog button listeners run through a posted message, so the paused main looper is
        // drained before the test checks their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The tabs
    @Test
    public void pickingATabShowsItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The tab strip's first child holds one view per tab, in tab order.
        ViewGroup tabViews = (ViewGroup) tabs.getChildAt(0);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals("Contact", tabs.getTabAt(2).getText().toString());

        // Clicking a tab view selects it, and the pager is expected to move to the same index.
        tabViews.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        tabViews.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    // The lists
    @Test
    public void contactTabListsOnlyWhatsAppContacts() {
        addContacts("com.whatsapp", "Ann", "Bob");
        // Carl is not a WhatsApp account, so only Ann and Bob are listed, in insertion order.
        addContacts("com.google", "Carl");

        ListView contacts = list(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.contact);

        assertEquals(2, contacts.getAdapter().getCount());
        for (int row = 0; row < 2; row++) {
            assertEquals(Arrays.asList("Ann", "Bob").get(row),
                    text(contacts.getAdapter().getView(row, null, contacts), R.id.user_name));
        }
    }

    @Test
    public void visitedWithNoWhatsAppContactsToastsAndIsEmpty() {
        addContacts("com.google", "Carl");

        ListView visited = list(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.visited_contact);

        assertTrue(ShadowToast.showedToast("Sorry We Couldn't find any WhatsApp"));
        assertEquals(0, visited.getAdapter().getCount());
    }

    @Test
    public void visitorsShowTenContactsWithHours() {
        addContacts("com.whatsapp", "Ann", "Bob");

        ListView visitors = list(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.visitor_contact);

        // Ten rows even with two contacts: names repeat, each taken from the WhatsApp contacts,
        // and each hour is one digit, then "hours ago" on a second line, such as "7\nhours ago".
        assertEquals(10, visitors.getAdapter().getCount());
        for (int row = 0; row < 10; row++) {
            View item = visitors.getAdapter().getView(row, null, visitors);
            assertTrue(new HashSet<>(Arrays.asList("Ann", "Bob")).contains(text(item, R.id.visitor_name)));
            assertTrue(text(item, R.id.visit_hour).matches("[0-9]\nhours ago"));
        }
    }

    // The coin-gated reveal
    @Test
    @Config(qualifiers = "h1200dp")
    public void revealTakesHundredCoinsOncePerRow() {
        addContacts("com.whatsapp", "Ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView visitors = list(main, R.id.visitor_contact);
        // Set after the screen is built; the click has to see these 130 coins, since the start
        // value opens no dialog, as tooFewCoinsAskNothing checks.
        PrefsHelper.putInt("coins", 130);
        View row = visitors.getChildAt(4);
        String hour = text(row, R.id.visit_hour);
        System.gc(); // the counter must still follow the coins after a collection

        visitors.performItemClick(row, 4, 4);
        // The confirming button spends the coins: 130 - 100 leaves 30.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(Color.BLACK, ((TextView) row.findViewById(R.id.visitor_name)).getCurrentTextColor());
        visitors.invalidateViews(); // the list redraws its rows, as after a scroll
        shadowOf(Looper.getMainLooper()).idle();
        // Fetched again after the redraw, so the checks below read the view bound at position 4
        // now; the reveal and its hour must survive rebinding.
        row = visitors.getChildAt(4);
        assertEquals(Color.BLACK, ((TextView) row.findViewById(R.id.visitor_name)).getCurrentTextColor());
        assertEquals(hour, text(row, R.id.visit_hour));
        assertEquals(30, (int) PrefsHelper.getInt("coins", 0));
        assertEquals("30", ((TextView) main.findViewById(R.id.coinsText)).getText().toString());
        PrefsHelper.putInt("coins", 200);
        // Even with 200 coins, an already revealed row asks nothing: only the first dialog was
        // ever shown.
        visitors.performItemClick(row, 4, 4);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tooFewCoinsAskNothing() {
        addContacts("com.whatsapp", "Ann");
        ListView visitors = list(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.visitor_contact);

        // A fresh detached row is enough here, since no dialog should come up with the coins left
        // at their start value.
        visitors.performItemClick(visitors.getAdapter().getView(3, null, visitors), 3, 3);

        assertNull(ShadowDialog.getLatestDialog());
    }

    // The back dialog
    private Dialog backDialog(MainActivity main) {
        // Back is expected to open a dialog rather than leave at once.
        main.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateUsOpensTheMarketListing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        press(backDialog(main), DialogInterface.BUTTON_POSITIVE);

        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.velderix.whatstracker"), market.getData());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void rateUsFallsBackToTheWebStoreWithoutAMarketApp() {
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.velderix.whatstracker"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, starting an intent that no registered activity resolves throws;
        // only the web URL resolves, so the web listing is expected instead of the market one.
        shadowOf(app).checkActivities(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        press(backDialog(main), DialogInterface.BUTTON_POSITIVE);

        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void exitClosesTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        press(backDialog(main), DialogInterface.BUTTON_NEGATIVE);

        assertTrue(main.isFinishing());
    }

    // The rate prompt (the helper's package instrumented so that its clock is the test's)
    @Test
    @Config(instrumentedPackages = "com.kobakei.ratethisapp")
    public void ratePromptShowsOnTheFifthLaunchAfterThreeDaysAndOnlyOnce() {
        // Setup is launch 1, which also stores the first launch time; the prompt is expected after
        // 3 days and 5 launches.
        ActivityController<MainActivity> launches = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(3));
        for (int launch = 2; launch <= 4; launch++) {
            // Each stop and restart is expected to count one more launch, so the loop brings the
            // count to 4.
            launches.stop().restart();
        }
        // Four launches are below five, so there is no prompt yet.
        assertNull(ShadowDialog.getLatestDialog());

        launches.stop().restart();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.my_own_message),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Rate now records the answer and opens the configured URL.
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.velderix.whatstracker"),
                shadowOf(app).getNextStartedActivity().getData());

        // Once answered, no prompt is built again, so the shown dialogs stay at one.
        launches.stop().restart();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    @Config(instrumentedPackages = "com.kobakei.ratethisapp")
    public void ratePromptWaitsForThreeDays() {
        ActivityController<MainActivity> launches = Robolectric.buildActivity(MainActivity.class).setup();
        // Two days fall short of three, so even six launches, past the five needed, bring no
        // prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(2));
        for (int launch = 2; launch <= 6; launch++) {
            launches.stop().restart();
        }

        assertNull(ShadowDialog.getLatestDialog());
    }
}

// Stand-in for a rate-this-app helper that no registry serves, written from the app's calls:
// b(Context) counts a launch and keeps the first launch's time; a(Context, int) asks for a rating,
// in the given dialog theme, once the configured days have passed since that first launch and the
// configured number of launches was counted. Once either button is pressed it does not ask again.
package com.a.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class b {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String LAUNCHES = "launches";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String ANSWERED = "answered";

    private static b_2 config;

    public static void a(b_2 config) {
        b.config = config;
    }

    public static void b(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit().putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1);
        if (!prefs.contains(FIRST_LAUNCH)) {
            editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.apply();
    }

    public static void a(final Context context, int theme) {
        final SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        if (prefs.getBoolean(ANSWERED, false)
                || prefs.getInt(LAUNCHES, 0) < config.launchTimes
                || now - prefs.getLong(FIRST_LAUNCH, now) < config.installDays * DAY_MILLIS) {
            return;
        }
        new AlertDialog.Builder(context, theme)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton("Rate now", (dialog, which) -> {
                    prefs.edit().putBoolean(ANSWERED, true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.url)));
                })
                .setNegativeButton("No, thanks", (dialog, which) -> prefs.edit().putBoolean(ANSWERED, true).apply())
                .show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.a.a.b", Context.MODE_PRIVATE);
    }

    /** The prompt's settings: after how many days and launches it asks, its texts and the URL. */
    public static class b_2 {

        final int installDays;
        final int launchTimes;
        int title;
        int message;
        String url;

        public b_2(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }

        public void a(int title) {
            this.title = title;
        }

        public void b(int message) {
            this.message = message;
        }

        public void a(String url) {
            this.url = url;
        }
    }
}

// Stand-in for the RateThisApp library, which Maven Central does not serve, written from the app's
// calls: onStart(Context) counts a launch and keeps the first launch's time;
// showRateDialogIfNeeded(Context, int) asks for a rating, in the given dialog theme, once the
// configured days have passed since that first launch and the configured number of launches was
// counted. Once either button is pressed it does not ask again.
package com.kobakei.ratethisapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class RateThisApp {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String LAUNCHES = "launches";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String ANSWERED = "answered";

    private static Config config;

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void onStart(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit().putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1);
        if (!prefs.contains(FIRST_LAUNCH)) {
            editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.apply();
    }

    public static void showRateDialogIfNeeded(final Context context, int theme) {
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
        return context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
    }

    /** The prompt's settings: after how many days and launches it asks, its texts and the URL. */
    public static class Config {

        final int installDays;
        final int launchTimes;
        int title;
        int message;
        String url;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }

        public void setTitle(int title) {
            this.title = title;
        }

        public void setMessage(int message) {
            this.message = message;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

/*
 * Hosts the main tabbed screen: a banner ad, a coin counter, and a pager of three fragments tied
 * to tabs. onCreate loads the banner, configures rating prompts and preloads an interstitial. It
 * then initialises PrefsHelper, wires the pager to the tabs and, last, registers a preference
 * listener that refreshes the coin counter. Back presses open a rating dialog whose buttons either
 * open the store page or close the activity. Inner classes supply the pager adapter and the
 * dialog, ad and preference callbacks.
 */
package com.velderix.whatstracker;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    AdView adView;
    TextView coinsText;
    SharedPreferences sharedPrefs;
    // SharedPreferences holds its listeners weakly; this field keeps the coin counter's alive.
    private final PreferenceChangeListener preferenceChangeListener = new PreferenceChangeListener();
    private InterstitialAd interstitialAd;
    private FirebaseAnalytics analytics;

    /**
     * Pages are added in tab order, so titles and positions line up: 0 is Visitors, 1 is Visited
     * and 2 is Contact.
     */
    private void setupViewPager(ViewPager viewPager) {
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new VisitorFragment(), "Visitors");
        pagerAdapter.addFragment(new VisitedFragment(), "Visited");
        pagerAdapter.addFragment(new ContactsFragment(), "Contact");

        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page alive once created, so the fragments'
        // contact queries are not rerun when swiping between tabs.
        viewPager.setOffscreenPageLimit(3);

    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Would you liked our app ? Could you please rate us ?");

        builder.setPositiveButton("RATE US", new RateUsClickListener());
        builder.setNegativeButton("Exit", new ExitClickListener());

        builder.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.adView = this.findViewById(R.id.adView);
        this.coinsText = this.findViewById(R.id.coinsText);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        this.adView.loadAd(adRequest);

        //Retrieve firebase analytics
        this.analytics = FirebaseAnalytics.getInstance(this);

        //Rate us
        RateThisApp.Config rateConfig = new RateThisApp.Config(3, 5);
        rateConfig.setTitle(R.string.my_own_title);
        rateConfig.setMessage(R.string.my_own_message);

        // The store link is built from the package name, e.g.
        // "...details?id=com.velderix.whatstracker".
        rateConfig.setUrl("https://play.google.com/store/apps/details?id=" + getPackageName());

        // Configured here in onCreate, which runs before onStart calls into RateThisApp.
        RateThisApp.init(rateConfig);

        //Interstitial AD
        try {
            // Any exception while building or loading the interstitial is caught, so onCreate
            // still goes on to set up preferences, the pager and the tabs.
            AdRequest interstitialRequest = new AdRequest.Builder()
                    .build();

            // Preload the interstitial ad
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(AdUnitIds.interstitialAdUnitId);
            this.interstitialAd.loadAd(interstitialRequest);
            this.interstitialAd.setAdListener(new InterstitialAdListener());
        } catch (Exception e) {

        }

        // This must run before any PrefsHelper.getInt or putInt call, because both use the
        // static prefs created here.
        PrefsHelper.init(getApplicationContext());
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        viewPager.setCurrentItem(0);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Positions 0 to 2 map to the pager page with the same index; any other position
                // falls back to the first page.
                switch (tab.getPosition()) {
                    case 0: {
                        viewPager.setCurrentItem(0);
                        break;
                    }
                    case 1: {
                        viewPager.setCurrentItem(1);
                        break;
                    }
                    case 2: {
                        viewPager.setCurrentItem(2);
                        break;
                    }

                    default:
                        viewPager.setCurrentItem(0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Get the object that stores the shared preferences
        this.sharedPrefs = this.getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);

        // Register the preference change listener on that shared preference
        this.sharedPrefs.registerOnSharedPreferenceChangeListener(this.preferenceChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start in this order: RateThisApp.onStart first, then the check that may
        // show the rating dialog with the given style.
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this, R.style.MyAlertDialogStyle2);

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Keeps fragments and titles in two parallel lists filled only by addFragment. Both lists stay
     * the same length, so getPageTitle for a position matches getItem for it.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // position must be below getCount(), the number of added fragments.
            return this.fragments.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }

    /**
     * Neither override does anything, so a failed interstitial load produces no reaction.
     */
    class InterstitialAdListener extends AdListener {

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void a() {
        }
    }

    /**
     * Dismisses the dialog, then finishes the activity; this is the only way a back press closes
     * this screen.
     */
    class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            MainActivity.this.finish();
        }
    }

    class RateUsClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Tries the store app first through a market link built from the package name. If no
            // activity can handle that link, the catch opens the same page as a web link instead.
            try {

                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(goToMarket);

            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

            }
        }
    }

    /**
     * Registered at the end of onCreate. On every change, whatever the key, it re-reads "coins"
     * and shows it, using 30 when the key is absent. It is not called at registration, so the text
     * changes only after some preference changes.
     */
    class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            MainActivity.this.coinsText.setText(String.valueOf(sharedPreferences.getInt("coins", 30)));
        }
    }
}

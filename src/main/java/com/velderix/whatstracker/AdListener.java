package com.velderix.whatstracker;

/**
 * The app's ad listener type: the ads SDK's callbacks, and a(). MainActivity's
 * InterstitialAdListener extends it and leaves both empty.
 */
public abstract class AdListener extends com.google.android.gms.ads.AdListener {

    /**
     * Empty by default, so subclasses need not override it.
     */
    public void a() {
    }
}

// Stand-in for the ads SDK's AdListener: the callbacks an ad reports to. The stand-in ads report
// nothing.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}

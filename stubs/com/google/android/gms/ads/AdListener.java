// Stand-in for the ad service's listener (no ad service here); see InterstitialAd.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}

/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it never loads or shows an ad. */
package com.google.android.gms.ads;

import android.content.Context;

/** No ad is ever loaded, so isLoaded() stays false and show() is never reached by the app. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener adListener) {
    }
}

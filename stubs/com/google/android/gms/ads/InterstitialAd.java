/*
 * Stand-in for AdMob's InterstitialAd, built with the project: loading does nothing, and showing
 * opens an empty full-screen dialog in place of the ad.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {

    private final Context context;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
        new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).show();
    }
}

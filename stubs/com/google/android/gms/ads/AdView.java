/*
 * Stand-in for AdMob's AdView, built with the project because AdMob can't be had here: an empty
 * banner-sized view; loading an ad does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
        setMinimumHeight(50);
    }

    public void loadAd(AdRequest request) {
    }
}

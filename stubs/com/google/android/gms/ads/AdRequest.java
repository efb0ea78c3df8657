/*
 * Stand-in for AdMob's AdRequest, built with the project: a request with no settings.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Loads a stored request into the owner's AdView when run; AdMobView.loadAdRequest posts it to the
 * UI thread.
 */
package com.drarovex;

import com.google.android.gms.ads.AdRequest;

class LoadAdRunnable implements Runnable {
    LoadAdRunnable(AdMobView view, AdRequest request) {
        owner = view;
        this.request = request;
    }

    @Override
    public void run() {
        owner.mAdView.loadAd(request);
    }
    final AdMobView owner;
    final AdRequest request;
}

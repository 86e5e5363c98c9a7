/*
 * Shows the owner's interstitialAd, reading the field only when run.
 */
package com.drarovex;

class ShowAdRunnable implements Runnable {
    ShowAdRunnable(GADInterstitial interstitial) {
        owner = interstitial;
    }

    @Override
    public void run() {
        owner.interstitialAd.show();
    }
    final GADInterstitial owner;
}

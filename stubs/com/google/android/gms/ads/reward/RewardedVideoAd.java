// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no video is ever loaded, so
// isLoaded stays false and show does nothing; only a test's own call of the listener rewards.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    /** With no video ever loaded, the listener is never called. */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a plain view that keeps the
// banner request it is given and shows an empty grey banner slot; nothing goes to the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
    }

    /** True once a banner was requested: with no ad network here the request never completes. */
    public boolean isLoading() {
        return request != null;
    }
}

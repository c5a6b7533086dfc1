// Stand-in for the ads SDK's banner view (an ad service, not rebuilt here): an empty View that never has an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is never an ad to show: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}

// Stand-in for Google Mobile Ads, which the registry does not serve: only named as a field type; an empty native ad container.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}

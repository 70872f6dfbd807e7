// Stand-in for Google Mobile Ads, which the registry does not serve: banner sizes in dp, adaptive ones computed from the screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    private final int width;
    private final int height;
    private int maxHeight;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Height 0: the served ad picks its height, up to maxHeight.
    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        AdSize size = new AdSize(width, 0);
        size.maxHeight = maxHeight;
        return size;
    }

    // Height grows with the width, capped at 15% of the screen height (and 90), at least 50.
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context == null ? null : context.getResources().getDisplayMetrics();
        if (metrics == null) {
            return new AdSize(0, 0);
        }
        int maxHeight = Math.min(90, Math.round(Math.round(metrics.heightPixels / metrics.density) * 0.15F));
        int height;
        if (width > 655) {
            height = Math.round(width / 728.0F * 90.0F);
        } else if (width > 632) {
            height = 81;
        } else if (width > 526) {
            height = Math.round(width / 468.0F * 60.0F);
        } else if (width > 432) {
            height = 68;
        } else {
            height = Math.round(width / 320.0F * 50.0F);
        }
        return new AdSize(width, Math.max(Math.min(height, maxHeight), 50));
    }

    @Override
    public String toString() {
        return width + "x" + (height > 0 ? String.valueOf(height) : "auto(max " + maxHeight + ")");
    }
}
